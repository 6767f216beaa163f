/*
 * Shows the company's customers in an expandable list with three fixed groups keyed by customer
 * type, plus a separate search result list. Customers are fetched through
 * ExpressApi.queryCustomers with a LoadCustomersCallback. They can also be refreshed by a
 * background RefreshRunnable or by a broadcast on freshDataAction. createContentView must run
 * first, because initViews builds customerGroups, which onResume then wraps in the group adapter.
 * The public static accessors hand the fragment's private fields and methods to the listener,
 * watcher and callback objects created here, each of which receives the fragment.
 */
package com.renlarel.express.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.activity.customer.ContactManagerActivity;
import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.entity.CustomerGroup;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.ClearEditText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.BaseListAdapter;
import unnamed.CustomerDao;
import unnamed.ExpressApi;
import unnamed.FreshBroadcastReceiver;
import unnamed.GroupClickListener;
import unnamed.ChildClickListener;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.LoadCustomersCallback;
import unnamed.LogUtil;
import unnamed.PinyinUtil;
import unnamed.RefreshRunnable;
import unnamed.RequestCodes;
import unnamed.SearchTextWatcher;
import unnamed.CustomerGroupAdapter;

public class CustomManageFragment extends BaseFragmentNew {
	protected static final String TAG = "CustomManageFragment";
	/**
	 * Request id taken from the shared RequestCodes sequence and passed to dispatchHeadClick for
	 * this fragment's title bar.
	 */
	public static final int refreshId = RequestCodes.nextId();
	/**
	 * Broadcast action that registerFreshReceiver filters on; any sender of an Intent with this
	 * action reaches FreshBroadcastReceiver.
	 */
	public static String freshDataAction = "com.renlarel.express.FRESH_DATA_ACTION";
	private ClearEditText searchEdit;
	private TextView emptyView;
	private ExpandableListView expandableListView;
	private ListView searchListView;
	public ArrayList<CustomerGroup> customerGroups;
	public CustomerAdapter customerAdapter;
	private ArrayList<CustomerModel> searchResults;
	public CustomerGroupAdapter groupAdapter;
	/**
	 * Full customer list that groupCustomers splits by type; it is assigned through
	 * setCustomerList.
	 */
	private List<CustomerModel> customerList;
	/**
	 * One flag per group, indexed like customerGroups (0, 1, 2); onResume expands each group whose
	 * flag is 1.
	 */
	private int[] groupExpanded = { 0, 0, 0 };
	private BroadcastReceiver freshReceiver;
	private CustomerDao customerDao;
	private CustomerSortComparator sortComparator;

	public static List getCustomerList(CustomManageFragment fragment) {
		return fragment.customerList;
	}

	public static List setCustomerList(CustomManageFragment fragment, List customerList) {
		fragment.customerList = customerList;
		return customerList;
	}

	public static CustomerSortComparator getSortComparator(CustomManageFragment fragment) {
		return fragment.sortComparator;
	}

	/**
	 * The argument list is the one whose entries get letters, but the work runs only while the
	 * fragment's own customerList is non-empty.
	 */
	public static void applyFirstLetters(CustomManageFragment fragment, List list) {
		fragment.assignFirstLetters(list);
	}

	public static CustomerDao getCustomerDao(CustomManageFragment fragment) {
		return fragment.customerDao;
	}

	public static ExpandableListView getExpandableListView(CustomManageFragment fragment) {
		return fragment.expandableListView;
	}

	public static int[] getGroupExpanded(CustomManageFragment fragment) {
		return fragment.groupExpanded;
	}

	public static ArrayList getSearchResults(CustomManageFragment fragment) {
		return fragment.searchResults;
	}

	public static ClearEditText getSearchEdit(CustomManageFragment fragment) {
		return fragment.searchEdit;
	}

	public static ListView getSearchListView(CustomManageFragment fragment) {
		return fragment.searchListView;
	}

	public static TextView getEmptyView(CustomManageFragment fragment) {
		return fragment.emptyView;
	}

	public static void requestCustomers(CustomManageFragment fragment) {
		fragment.loadCustomersFromServer();
	}

	/**
	 * Queries customers for the company User.COMP_ID; the callback receives this fragment and the
	 * activity to apply the result.
	 */
	private void loadCustomersFromServer() {
		ExpressApi.queryCustomers(new LoadCustomersCallback(this, mainActivity, true),
				User.COMP_ID);
	}

	/**
	 * Sets each customer's first letter from the pinyin of the first character of the name,
	 * upper-cased with the default locale. For example, a name whose first character has the
	 * pinyin "zhang" gets "Z".
	 */
	private void assignFirstLetters(List<CustomerModel> list) {
		if (customerList != null && customerList.size() > 0) {
			Locale cl = Locale.getDefault();
			for (int i = 0; i < list.size(); i++) {
				String pinyin = PinyinUtil.getPinyin(list.get(i).getCustomerName()
						.substring(0, 1));
				String sortString = pinyin.toUpperCase(cl);
				// Anything not starting with "A".."Z" gets "~", which compares after every upper-case
				// letter and so sorts those customers last.
				if (sortString.charAt(0) >= 'A' && sortString.charAt(0) <= 'Z') {
					list.get(i).setFirstLetter(sortString);
				} else {
					list.get(i).setFirstLetter("~");
				}
			}
		}
	}

	/**
	 * Builds the three groups with ids 0, 1 and 2 and empty child lists; groupCustomers later
	 * finds them by these exact names.
	 */
	protected void initGroups() {
		customerGroups = new ArrayList<CustomerGroup>();
		ArrayList<CustomerModel> models1 = new ArrayList<CustomerModel>();
		ArrayList<CustomerModel> models2 = new ArrayList<CustomerModel>();
		ArrayList<CustomerModel> models3 = new ArrayList<CustomerModel>();
		CustomerGroup group1 = new CustomerGroup();
		group1.setGroupName("电商客户");
		group1.setGroupId(0L);
		group1.setChildren(models1);
		CustomerGroup group2 = new CustomerGroup();
		group2.setGroupName("企业客户");
		group2.setGroupId(1L);
		group2.setChildren(models2);
		CustomerGroup group3 = new CustomerGroup();
		group3.setGroupName("零散客户");
		group3.setGroupId(2L);
		group3.setChildren(models3);
		customerGroups.add(group1);
		customerGroups.add(group2);
		customerGroups.add(group3);
	}

	/**
	 * Splits customerList by customer type, 0 into the first group, 1 into the second and 2 into
	 * the third. Any other type value lands in no group. For example, a customer of type 1 is
	 * shown under 企业客户. The method fills the existing customerGroups in place and returns it.
	 */
	public ArrayList<CustomerGroup> groupCustomers(List<CustomerModel> list) {
		ArrayList<CustomerModel> dsList = new ArrayList<CustomerModel>();
		ArrayList<CustomerModel> qyList = new ArrayList<CustomerModel>();
		ArrayList<CustomerModel> lsList = new ArrayList<CustomerModel>();
		// Iterates the field customerList, not the list parameter.
		for (CustomerModel customerModel : customerList) {
			if (customerModel.getCustomerType() == 0) {
				dsList.add(customerModel);
			} else if (customerModel.getCustomerType() == 1) {
				qyList.add(customerModel);
			} else if (customerModel.getCustomerType() == 2) {
				lsList.add(customerModel);
			}
		}
		for (CustomerGroup group : customerGroups) {
			if (group.getGroupName().equals("电商客户")) {
				group.setChildren(dsList);
			} else if (group.getGroupName().equals("企业客户")) {
				group.setChildren(qyList);
			} else if (group.getGroupName().equals("零散客户")) {
				group.setChildren(lsList);
			}
		}
		return customerGroups;
	}

	private void initViews(View view) {
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandablelv_customer);
		// Removing the default group indicator leaves the group layout in charge of showing the
		// expanded state.
		expandableListView.setGroupIndicator(null);
		searchListView = (ListView) view.findViewById(R.id.lv_customer_search);
		emptyView = (TextView) view.findViewById(R.id.empty);
		searchEdit = (ClearEditText) view.findViewById(R.id.edtSearch);
		searchResults = new ArrayList<CustomerModel>();
		// initGroups runs here so that customerGroups exists before onResume builds the adapter.
		initGroups();
		expandableListView.setOnGroupClickListener(new GroupClickListener(this));
		expandableListView.setOnChildClickListener(new ChildClickListener(this));
		expandableListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void bindGroupAdapter() {
		ArrayList<CustomerGroup> customerList = new ArrayList<CustomerGroup>();
		CustomerGroupAdapter customerAdapter = new CustomerGroupAdapter(getActivity(),
				customerList);
		expandableListView.setAdapter(customerAdapter);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custom_manage,
				container, false);
		setTitleText("客户管理");
		initViews(view);
		sortComparator = new CustomerSortComparator();
		setMiddleBackground(R.drawable.contact_manage);
		customerDao = new CustomerDao(mainActivity);
		// The add action and the background refresh are set up only when this flag is 1.
		if (User.RELATVAILDFLAG == 1) {
			setRightText("添加");
			startRefreshThread();
		}
		dispatchHeadClick(refreshId, view);
		// Registered on mainActivity; onDestroy unregisters it on the same activity.
		registerFreshReceiver();
		return view;
	}

	private void startRefreshThread() {
		new Thread(new RefreshRunnable(this)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (expandableListView != null) {
			// The adapter is created once and reused on later resumes, so it keeps pointing at the
			// same customerGroups list that groupCustomers updates.
			if (groupAdapter == null)
				groupAdapter = new CustomerGroupAdapter(mainActivity, customerGroups);
			expandableListView.setAdapter(groupAdapter);
			// setAdapter drops the expanded state, so the groups flagged in groupExpanded are
			// expanded again; the bound 3 matches the three groups.
			for (int i = 0; i < 3; i++) {
				if (groupExpanded[i] == 1) {
					expandableListView.expandGroup(i);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_head_right:
			onAddCustomer();
			break;
		case R.id.head_middle:
			startActivityWithFlag(ContactManagerActivity.class, false, -1);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens AddCustomerActivity in add mode, passing MODE_ADD both as the mode and as the request
	 * code, so onActivityResult can tell this result apart.
	 */
	private void onAddCustomer() {
		startActivityWithAnim(AddCustomerActivity.class, AddCustomerActivity.MODE_ADD,
				true, AddCustomerActivity.MODE_ADD, null, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode != AddCustomerActivity.MODE_ADD) {
			 if(requestCode == CustomerDetailActivity.editRequestCode) {
				 
			 }
		}
	}

	/**
	 * 注册刷新数据广播
	 */
	private void registerFreshReceiver() {
		freshReceiver = new FreshBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(freshDataAction);
		mainActivity.registerReceiver(freshReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (freshReceiver != null) {
			mainActivity.unregisterReceiver(freshReceiver);
		}
	}

	public class CustomerAdapter extends BaseListAdapter<CustomerModel> {

		public CustomerAdapter(Context context, List<CustomerModel> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CustomerModel model = data.get(position);
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_customer, null);
				vh = new ViewHolder();
				vh.nameView = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				vh.phoneView = (TextView) convertView
						.findViewById(R.id.tv_item_phone);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.nameView.setText(model.getCustomerName());
			vh.phoneView.setText(model.getCustomerTel());
			convertView.setOnClickListener(new ItemClickListener(this, model));
			return convertView;
		}

		class ViewHolder {
			public TextView nameView;
			public TextView phoneView;
		}
	}

	/**
	 * Orders customers by their first letter. A left side of "@" or a right side of "#" returns
	 * -1. A left side of "#" or a right side of "@" returns 1. All other pairs compare as strings.
	 * For example, "B" against "#" gives -1, so B comes first, and "~" against "A" is positive, so
	 * "~" comes last.
	 */
	public class CustomerSortComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareModels((CustomerModel) arg0, (CustomerModel) arg1);
		}

		public int compareModels(CustomerModel left, CustomerModel right) {
			// An empty first letter is only logged; the comparison still goes ahead.
			if (TextUtils.isEmpty(left.getFirstLetter())
					|| TextUtils.isEmpty(right.getFirstLetter()))
				LogUtil.log("E: SortLetters is null");
			if (left.getFirstLetter().equals("@")
					|| right.getFirstLetter().equals("#")) {
				return -1;
			} else if (left.getFirstLetter().equals("#")
					|| right.getFirstLetter().equals("@")) {
				return 1;
			} else {
				return left.getFirstLetter().compareTo(
						right.getFirstLetter());
			}
		}
	}

}
