/*
 * Shows the companies available for an address and lets the user pick one or add a site, passing
 * the choice back to the caller. onCreate reads netId, addrId, names, roleid and compTypeNum from
 * the intent; when comps is empty it calls ExpressApi.getPromptCompanies with a PromptCompCallback
 * given this activity. Static helpers expose the adapter, list view, comparator, body switch and
 * first-letter assignment to outside classes. A row tap opens StationInfoActivity and the header's
 * right button opens AddSiteActivity; an OK result from either is passed on with setResult before
 * finishing.
 */
package com.renlarel.express.activity;

import android.app.Activity;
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
import unnamed.CompanyAdapter;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.PinyinUtil;
import unnamed.PromptCompCallback;
import unnamed.RequestCodes;
import unnamed.SideBarLetterListener;

public class SelectCompByAddrListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Backing list for the rows; onItemClick indexes it by position, so it must stay in the same
	 * order as the adapter's data.
	 */
	public List<CompModel> comps = new ArrayList<CompModel>();
	public static final String TAG = SelectCompByAddrListActivity.class
			.getSimpleName();
	/**
	 * Value from RequestCodes.next(), added as intent flags on both child intents.
	 */
	public static final int intentFlags = RequestCodes.next();
	private String addrName;
	private long addrId;
	private String netName;
	private String roleId;
	private Long netId = 0l;
	private ListView siteListView;
	private CompanyAdapter siteAdapter;
	private TextView applyButton;
	private String compTypeNum;
	private SideBar sideBar;
	private TextView dialogView;
	private SiteComparator comparator;
	private FrameLayout primaryBodyLayout;
	private LinearLayout secondaryBodyLayout;

	public static void openAddSite(SelectCompByAddrListActivity activity) {
		activity.startAddSiteActivity();
	}

	public static CompanyAdapter getSiteAdapter(SelectCompByAddrListActivity activity) {
		return activity.siteAdapter;
	}

	public static CompanyAdapter setSiteAdapter(SelectCompByAddrListActivity activity, CompanyAdapter siteAdapter) {
		return activity.siteAdapter = siteAdapter;
	}

	public static ListView getSiteListView(SelectCompByAddrListActivity activity) {
		return activity.siteListView;
	}

	public static String getCompTypeNum(SelectCompByAddrListActivity activity) {
		return activity.compTypeNum;
	}

	public static void assignFirstLettersOf(SelectCompByAddrListActivity activity, List<CompModel> comps) {
		activity.setFirstLetters(comps);
	}

	public static SiteComparator getSortComparator(SelectCompByAddrListActivity activity) {
		return activity.comparator;
	}

	/**
	 * true shows the list frame and hides the second body; false does the opposite.
	 */
	public static void setBodyVisible(SelectCompByAddrListActivity activity, boolean isSiteList) {
		activity.switchBody(isSiteList);
	}

	private void switchBody(boolean isSiteList) {
		if (isSiteList) {
			primaryBodyLayout.setVisibility(View.VISIBLE);
			secondaryBodyLayout.setVisibility(View.GONE);
		} else {
			primaryBodyLayout.setVisibility(View.GONE);
			secondaryBodyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_site);
		setTitle("选择站点信息");
		setHeadRightText("添加");

		// All launch parameters come from the intent extras; a missing long extra reads as 0
		// through Bundle.getLong.
		Bundle extras = getIntent().getExtras();
		if (getIntent() != null) {
			netId = extras.getLong("netId");
			addrId = extras.getLong("addrId");
			netName = extras.getString("netName");
			addrName = extras.getString("addrName");
			roleId = extras.getString("roleid");
			compTypeNum = extras.getString("compTypeNum");
		}
		siteListView = (ListView) findViewById(R.id.lvSite);
		applyButton = (TextView) findViewById(R.id.tvApplySite);

		dialogView = (TextView) findViewById(R.id.dialog);
		primaryBodyLayout = (FrameLayout) findViewById(R.id.llBody1);
		secondaryBodyLayout = (LinearLayout) findViewById(R.id.llBody2);

		applyButton.setOnClickListener(new ApplySiteClickListener(this));

		sideBar = (SideBar) findViewById(R.id.sidrbar_select_site);
		// The side bar shows the touched letter in dialogView and reports letter changes to a
		// SideBarLetterListener holding this activity.
		sideBar.setDialogView(dialogView);
		comparator = new SiteComparator();
		sideBar.setOnLetterChangedListener(new SideBarLetterListener(this));

		siteListView.setOnItemClickListener(this);
		// Existing entries are sorted in place before the adapter is built, keeping comps and the
		// rows in the same order; with none, the list is requested from the server.
		if (comps != null && comps.size() > 0) {
			Collections.sort(comps, comparator);
			siteAdapter = new CompanyAdapter(context, comps);
			siteListView.setAdapter(siteAdapter);
		} else {
			queryCompsByAddr(netId, addrId);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_head_right:
			startAddSiteActivity();
			break;
		}
	}

	// 跳转到添加站点页面
	private void startAddSiteActivity() {
		// Passes the address and net identity on to the add-site screen, whose OK result is
		// forwarded unchanged in onActivityResult.
		Intent intent = new Intent();
		intent.addFlags(intentFlags);
		intent.setClass(context, AddSiteActivity.class);
		intent.putExtra("addrName", addrName);
		intent.putExtra("addrId", addrId);
		intent.putExtra("netName", netName);
		intent.putExtra("netId", netId);
		startActivityForResult(intent, AddSiteActivity.requestId);
	}

	private void queryCompsByAddr(long netId, long addrid) {

		// Ids are sent as decimal strings; the response is handled by a PromptCompCallback given
		// this activity.
		PromptCompCallback ary = new PromptCompCallback(this, this, true);
		LogUtil.d(TAG, "getPromptCompForMobile传参###netid=" + String.valueOf(netId)
				+ "#compTypeNum=" + compTypeNum + "#addressId="
				+ String.valueOf(addrid) + "#roleid=" + roleId);
		ExpressApi.getPromptCompanies(ary, String.valueOf(netId), compTypeNum,
				String.valueOf(addrid), roleId);

	}

	/**
	 * Stores an uppercase key for each company, built from the first character of its name through
	 * PinyinUtil in the default locale. SiteComparator sorts on this key, so it must be set before
	 * sorting.
	 */
	private void setFirstLetters(List<CompModel> comps) {
		Locale locale = Locale.getDefault();
		for (int i = 0; i < comps.size(); i++) {
			String compName = comps.get(i).getCompName()
					.substring(0, 1);// 得到首个字
			// 返回此对象的汉语拼音
			String pinyin = PinyinUtil.getPinyin(compName);
			String sortString = pinyin.toUpperCase(locale);
			comps.get(i).setFirstLetter(sortString);
		}
	}

	/**
	 * which is the row position and picks the company from comps; the station screen receives only
	 * its id.
	 */
	public void onItemClick(AdapterView<?> adapterView, View target, int which,
			long id) {
		Intent intent = new Intent();
		intent.addFlags(intentFlags);
		intent.setClass(this, StationInfoActivity.class);
		intent.putExtra("compID", comps.get(which).getCompId());
		startActivityForResult(intent,
				StationInfoActivity.REQUEST_SELECT_STATION);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A site added in AddSiteActivity is returned with the child's intent unchanged.
		if (requestCode == AddSiteActivity.requestId
				&& resultCode == Activity.RESULT_OK) {//新添加的站点做的返回操作
			setResult(Activity.RESULT_OK, intent);
			this.finish();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == StationInfoActivity.REQUEST_SELECT_STATION) {
			// A picked station's extras are repacked as id, name and address; with no extras the
			// caller gets 0 and empty strings.
			long stationID = 0;
			String stationName = "";
			String address = "";
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				stationID = bundle.getLong("stationID");
				stationName = bundle.getString("stationName");
				address = bundle.getString("address");
			}
			Intent data = new Intent();
			data.putExtra("id", stationID);
			data.putExtra("name", stationName);
			data.putExtra("address", address);
			setResult(Activity.RESULT_OK, data);
			this.finish();
		}
	}

	/**
	 * Raw Comparator over CompModel; elements of any other type fail the casts in compare.
	 */
	public class SiteComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			CompModel temp1 = (CompModel) o1;
			CompModel temp2 = (CompModel) o2;

			return compareByLetter(temp1, temp2);
		}

		/**
		 * Equal letters compare as 0, "@" sorts before every other letter, "#" after, and the rest
		 * follow String order. So "@" against "B" gives -1, "B" against "#" gives -1, and "#"
		 * against "@" gives 1. An empty letter is only logged.
		 */
		public int compareByLetter(CompModel sComps, CompModel dComps) {

			if (TextUtils.isEmpty(sComps.getFirstLetter())
					|| TextUtils.isEmpty(dComps.getFirstLetter())) {
				LogUtil.e("E: SortLetters is null");
			}

			if (sComps.getFirstLetter().equals(dComps.getFirstLetter())) {
				return 0;
			}
			// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			if (sComps.getFirstLetter().equals("@")
					|| dComps.getFirstLetter().equals("#")) {
				return -1;
			} else if (sComps.getFirstLetter().equals("#")
					|| dComps.getFirstLetter().equals("@")) {
				return 1;
			} else {
				return sComps.getFirstLetter()
						.compareTo(dComps.getFirstLetter());
			}

		}

	}

}
