/*
 * Shows the business branches (营业分部) for one express network and address, and returns the branch
 * the user picks to the caller. onCreate reads netId, addrId, netName, addrName, roleid and
 * compTypeNum from the launch extras and wires up the side bar and the list. It then either shows
 * comps sorted by CompSortComparator or asks ExpressApi for the companies through a
 * PromptCompCallback. Static accessors let outside code, given an instance, read and replace
 * comps, the adapter and the list view, and switch between the two body layouts. Picking a row
 * opens StationInfoActivity and the header button opens AddSiteActivity; onActivityResult turns
 * either result into this activity's own result and finishes.
 */
package com.renlarel.express.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.ahibernate.model.CompModel;
import com.renlarel.express.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.ApplySiteClickListener;
import unnamed.DivisionLetterChangedListener;
import unnamed.PromptCompCallback;
import unnamed.CompanyAdapter;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.RequestCodes;
import unnamed.PinyinUtil;

public class SelectDivisionByAddrListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String tag = SelectDivisionByAddrListActivity.class.getSimpleName();

    /**
     * Added to the flags of the AddSiteActivity and StationInfoActivity intents;
     * RequestCodes.next() assigns it once, when the class is initialised.
     */
    public static final int intentFlags = RequestCodes.next();
    private TextView applySiteText;

    /**
     * Rows backing the list; onItemClick indexes into it by list position, so it must stay in the
     * order the adapter shows. It starts empty and is replaced through setComps.
     */
    private List<CompModel> comps = new ArrayList<CompModel>();

    private String addressName;
    private long addressId;
    private String compTypeNum;
    private ListView siteListView;
    private SideBar sideBar;
    private TextView dialogText;
    private CompSortComparator comparator;
    private String netName;
    /**
     * Boxed with a 0 default; onCreate overwrites it from the netId extra, and Bundle.getLong
     * returns 0 when that key is absent.
     */
    private Long netId = 0L;
    private String roleId;
    private FrameLayout mainBodyLayout;
    private LinearLayout alternateBodyLayout;
    private CompanyAdapter siteAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_site);
        setTitle("选择营业分部");
        setHeadRightText("添加");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (this.getIntent() != null) {
            this.netId = bundle.getLong("netId");
            this.addressId = bundle.getLong("addrId");
            this.netName = bundle.getString("netName");
            this.addressName = bundle.getString("addrName");
            this.roleId = bundle.getString("roleid");
            this.compTypeNum = bundle.getString("compTypeNum");
        }
        this.siteListView = (ListView) findViewById(R.id.lvSite);
        applySiteText = (TextView) findViewById(R.id.tvApplySite);
        applySiteText.setText("申请添加营业分部");
        dialogText = (TextView) findViewById(R.id.dialog);
        mainBodyLayout = (FrameLayout) findViewById(R.id.llBody1);
        alternateBodyLayout = (LinearLayout) findViewById(R.id.llBody2);
        applySiteText.setOnClickListener(new ApplySiteClickListener(this));
        sideBar = (SideBar) findViewById(R.id.sidrbar_select_site);
        sideBar.setTextView(dialogText);
        comparator = new CompSortComparator();

        sideBar.setOnTouchingLetterChangedListener(new DivisionLetterChangedListener(this));

        siteListView.setOnItemClickListener(this);

        // With a non-empty comps the rows are sorted and shown at once; otherwise the list is
        // filled through the network request.
        if(comps!=null && comps.size()>0){
            // 根据a-z进行排序源数据
            Collections.sort(comps, comparator);
            siteAdapter = new CompanyAdapter(
                    context,
                    (List<CompModel>) comps);
            siteListView.setAdapter(siteAdapter);
        } else {
            this.loadPromptComps(netId, addressId);
        }
    }
    /**
     * Replaces the backing list and returns the new value; the adapter is not rebuilt here, so a
     * caller that swaps the list must also supply a matching adapter through setSiteAdapter.
     */
    public static List setComps(SelectDivisionByAddrListActivity py,List comps) {
        return py.comps=comps;
    }
    public static CompanyAdapter setSiteAdapter(SelectDivisionByAddrListActivity py,CompanyAdapter siteAdapter) {
        return py.siteAdapter=siteAdapter;
    }
    public static void openAddSite(SelectDivisionByAddrListActivity py) {
        py.startAddSiteActivity();
    }
    public static void setBodyVisible(SelectDivisionByAddrListActivity py,boolean hasComps){
        py.applyBodyVisibility(hasComps);
    }
    public static CompanyAdapter getSiteAdapter(SelectDivisionByAddrListActivity py) {
        return py.siteAdapter;
    }
    public static void assignFirstLettersOf(SelectDivisionByAddrListActivity py,List list) {
        py.assignFirstLetters(list);
    }
    public static ListView getSiteListView(SelectDivisionByAddrListActivity py) {
        return  py.siteListView;
    }

    public static String getCompTypeNum(SelectDivisionByAddrListActivity py) {
        return py.compTypeNum;
    }

    public static List getComps(SelectDivisionByAddrListActivity py) {
        return py.comps;
    }

    public static CompSortComparator getSortComparator(SelectDivisionByAddrListActivity py) {
        return py.comparator;
    }

    /**
     * Shows exactly one of the two bodies: the list frame when there are companies, the alternate
     * layout when there are none.
     */
    private void applyBodyVisibility(boolean hasComps) {
        if(hasComps){
            this.mainBodyLayout.setVisibility(View.VISIBLE);
            this.alternateBodyLayout.setVisibility(View.GONE);
        } else {
            this.mainBodyLayout.setVisibility(View.GONE);
            this.alternateBodyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
			// The header right button, labelled 添加 in onCreate, opens the add-branch screen.
			case R.id.ll_head_right:
				startAddSiteActivity();
				break;
		}
    }
    /**
     * Passes the current address and network to AddSiteActivity and waits for its result under
     * AddSiteActivity.requestId, which onActivityResult checks.
     */
    private void startAddSiteActivity(){
        Intent intent = new Intent();
        intent.addFlags(intentFlags);
        intent.setClass(context,AddSiteActivity.class);
        intent.putExtra("addrName", addressName);
        intent.putExtra("addrId", addressId);
        intent.putExtra("netName", netName);
        intent.putExtra("netId", netId);
        startActivityForResult(intent, AddSiteActivity.requestId);
    }

    /**
     * Sends netId, compTypeNum, addressId and roleId to ExpressApi.getPromptCompanies, with the
     * two ids turned into strings; the response goes to the PromptCompCallback built with this
     * activity.
     */
    private void loadPromptComps(long netId1, long addressId) {
        PromptCompCallback callback = new PromptCompCallback(this,this,true);
        LogUtil.debug(tag, "getPromptCompForMobile传参###netid="
                + netId1 + "#compTypeNum=" + compTypeNum
                + "#addressId=" + addressId + "#roleid=" + roleId);
        ExpressApi.getPromptCompanies(callback, String.valueOf(netId1), compTypeNum,  String.valueOf(addressId), roleId);
    }

    /**
     * Stores on each company the upper-cased PinyinUtil result for the first character of its
     * name, as the key CompSortComparator sorts on. Each name needs at least one character for
     * substring(0, 1), and upper-casing uses the device's default locale.
     */
    private void assignFirstLetters(List<CompModel> list) {
        Locale defaultLocale = Locale.getDefault();
        for (int i = 0; i < list.size(); i++) {
            String firstChar = list.get(i).getCompName().substring(0, 1);
            String firstCharSpell = PinyinUtil.getPinyin(firstChar).toUpperCase(defaultLocale);
            list.get(i).setFirstLetter(firstCharSpell);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
        Intent intent = new Intent();
        intent.addFlags(intentFlags);
        intent.setClass(this, StationInfoActivity.class);
        // The clicked position selects from comps and only the company id is passed on; the result
        // comes back under REQUEST_SELECT_STATION.
        intent.putExtra("compID", comps.get(index).getCompId());
        startActivityForResult(intent,StationInfoActivity.REQUEST_SELECT_STATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A branch added in AddSiteActivity is handed unchanged to this activity's caller.
        if (resultCode == RESULT_OK && requestCode == AddSiteActivity.requestId) {
            this.setResult(RESULT_OK, data);
            finish();
        } else if(resultCode == RESULT_OK && requestCode  == StationInfoActivity.REQUEST_SELECT_STATION){
            // Defaults used when the station result carries no extras: id 0, and an empty name and
            // address.
            long cId = 0;
            String cCompName = "";
            String cAddress = "";
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                cId = bundle.getLong("stationID");
                cCompName = bundle.getString("stationName");
                cAddress = bundle.getString("address");
            }

            // Re-keys the station result: stationID, stationName and address become id, name and
            // address for the caller.
            Intent intent = new Intent();
            intent.putExtra("id", cId);
            intent.putExtra("name", cCompName);
            intent.putExtra("address", cAddress);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }
    /**
     * 按首字母排序营业分部的比较器，"@" 排在最前，"#" 排在最后.
     */
    public class CompSortComparator implements Comparator{

        @Override
        public int compare(Object lhs, Object rhs) {
            return this.compareModels((CompModel) lhs, (CompModel) rhs);
        }

        public int compareModels(CompModel lhs, CompModel rhs) {
            // An empty key is only logged; the comparison goes on with it.
            if (TextUtils.isEmpty(lhs.getFirstLetter())
                    || TextUtils.isEmpty(rhs.getFirstLetter())) {
                LogUtil.error("E: SortLetters is null");
            }
            // Equal keys tie first, so two "@" or two "#" entries compare as 0 instead of falling
            // into the branches below.
            if (lhs.getFirstLetter().equals(rhs.getFirstLetter())) {
                return 0;
            }
            // "@" on the left or "#" on the right gives -1, which pins "@" first and "#" last. For
            // example, ("@", "Z") and ("B", "#") both return -1, while ("#", "A") returns 1.
            if (lhs.getFirstLetter().equals("@")
                    || rhs.getFirstLetter().equals("#")) {
                return -1;
            } else if (lhs.getFirstLetter().equals("#")
                    || rhs.getFirstLetter().equals("@")) {
                return 1;
            } else {
                // Any other pair falls back to String.compareTo, so "A" sorts before "B" and a
                // longer key sorts after its prefix, e.g. "AB" after "A".
                return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        }
    }
}
