/*
 * Lets the user pick an express company (快递公司) and returns its id, name and logo URL to the
 * caller. onCreate wires up the list and the side bar and then calls fillNetList. fillNetList
 * reads companies from NetDao, recodes their first letters and sorts them with NetSortComparator;
 * when the database has none, it requests them through ExpressApi.getNetworks with a
 * NetListCallback. Static accessors give outside code the adapter, the list view, the company list
 * and the DAO, and netDao is only set once fillNetList has run. onActivityResult also forwards an
 * id and name received under request code 1.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.NetModel;
import com.renlarel.express.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.NetLetterChangedListener;
import unnamed.NetListCallback;
import unnamed.NetAdapter;
import unnamed.NetDao;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.RequestCodes;

/**
 * 选择快递公司
 */
public class SelectNetListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Flags of the launching intent, saved in onCreate and compared against requiredFlag.
     */
    private int launchFlags;
    private TextView dialogText;
    private SideBar sideBar;
    private ListView netListView;
    private NetAdapter netAdapter;
    public static final int requiredFlag = 0x13;
    public static final int intentFlags = RequestCodes.next();
    /**
     * Request code 1, the only one onActivityResult acts on.
     */
    private static int netRequestCode = 1;
    private NetDao netDao;
    /**
     * Replaced in fillNetList by the DAO result; onItemClick reads it by position, so it must
     * match the adapter's order.
     */
    private List<NetModel> nets = new ArrayList<NetModel>();
    private NetSortComparator sortComparator;
    
    public static NetAdapter getNetAdapter(SelectNetListActivity act) {
        return act.netAdapter;
    }
    public static NetAdapter setNetAdapter(SelectNetListActivity act,NetAdapter netAdapter) {
        return act.netAdapter = netAdapter;
    }
    public static ListView getNetListView(SelectNetListActivity act) {
        return act.netListView;
    }
    public static List getNets(SelectNetListActivity act) {
        return act.nets;
    }
    public static NetDao getNetDao(SelectNetListActivity act) {
        return act.netDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order_net);
        setTitle("选择快递公司");
        launchFlags = getIntent().getFlags();
        if(requiredFlag != launchFlags){

        }

        netListView = (ListView) findViewById(R.id.search_orderinfo_list);
        netListView.setOnItemClickListener(this);

        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialogText);

        sortComparator = new NetSortComparator();

        // Runs after the comparator is created, because fillNetList sorts with it.
        fillNetList();

        sideBar.setOnTouchingLetterChangedListener(new NetLetterChangedListener(this));
    }
	
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
        Intent intent = new Intent();
        // Returns the clicked company's id, name and logo URL under id, name and imageUrl, then
        // closes.
        intent.putExtra("id",nets.get(index).getNetId());
        intent.putExtra("name", nets.get(index).getNetName());
        intent.putExtra("imageUrl", nets.get(index).getLogoUrl());
        setResult(RESULT_OK, intent);
        finish();
    }
	
	/**
     * 对快递公司数据进行处理判断：本地无数据时从网络获取，否则排序后显示
     */
    private void fillNetList() {
        netDao = new NetDao(context);
        nets = getLocalNets();
        // An empty local table triggers the network load instead of showing an empty list.
        if (nets.size() <= 0) {
        	loadNets();
        } else {
            // 根据a-z进行排序源数据
            Collections.sort(nets, sortComparator);
            netAdapter = new NetAdapter(context,
            		nets);
            netListView.setAdapter(netAdapter);
        }

    }

    /**
     * 初始化侧边栏固定数据
     * 
     * @return
     */
    private List<NetModel> getLocalNets() {
        // Recodes the sort keys: any key that is not exactly one character from A to Z becomes
        // "#", and a valid letter on a company marked as common becomes "*". For example, "ab"
        // becomes "#", "K" with isCommonUsed becomes "*", and a plain "K" stays "K".
        List<NetModel> list = netDao.queryAll();
        for (int i = 0; i < list.size(); i++) {
            String firstLetter = list.get(i).getFirstLetter();
            if (!firstLetter.matches("[A-Z]")) {
                list.get(i).setFirstLetter("#");
            } else {
                if (list.get(i).isCommonUsed()) {
                    list.get(i).setFirstLetter("*");
                }
            }
        }
        return list;
    }

    /**
     * 从网络获取快递公司信息
     */
    private void loadNets() {
    	NetListCallback netLstCb = new  NetListCallback(this, context, false);
    	ExpressApi.getNetworks(netLstCb);
    }
    
    /**
     * 快递公司模型的排序比较器.
     */
    public static class NetSortComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareModels((NetModel) lhs, (NetModel) rhs);
        }

        public int compareModels(NetModel lhs, NetModel rhs) {
            if (TextUtils.isEmpty(lhs.getFirstLetter())
                    || TextUtils.isEmpty(rhs.getFirstLetter())) {
                LogUtil.error("E: SortLetters is null");
            }
            if (lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
                return 0;
            }
            // "@" is forced first and "#" last. "*" from getLocalNets has no special case, but
            // compareTo sorts it before A to Z because '*' is below 'A', so common companies lead
            // the list.
            if (lhs.getFirstLetter().equals("@")
                    || rhs.getFirstLetter().equals("#")) {
                return -1;
            } else if (lhs.getFirstLetter().equals("#")
                    || rhs.getFirstLetter().equals("@")) {
                return 1;
            } else {
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null && requestCode == SelectNetListActivity.netRequestCode){
			Intent resultIntent = new Intent();
			// A missing id extra reads as -1.
			Long netId = data.getLongExtra("id", -1L);
			String compName = data.getStringExtra("name");
			resultIntent.putExtra("id", netId);
			resultIntent.putExtra("name", compName);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}
}
