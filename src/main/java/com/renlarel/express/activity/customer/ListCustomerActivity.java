/*
 * Lets the user pick a customer from the company's customer list, which is fetched over the
 * network. onCreate starts with an empty list and reads the launch mode from the intent flags,
 * which decides whether the header offers "新建". It then calls initViews, which on first creation
 * always goes through loadCustomers because the list is still empty. The QueryCustomersCallback is
 * handed this activity and can reach its private state through the static accessors: the list, the
 * ListView, the comparator, first-letter assignment and the empty view. The header's right button
 * opens AddCustomerActivity and closes this screen.
 */
package com.renlarel.express.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.renlarel.express.R;
import com.renlarel.express.activity.BaseActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;
import com.renlarel.express.entity.User;
import com.renlarel.express.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.AppManager;
import unnamed.CustomerListAdapter;
import unnamed.CustomerDao;
import unnamed.CustomerItemClickListener;
import unnamed.EmptyViewClickListener;
import unnamed.ExpressApi;
import unnamed.LogUtil;
import unnamed.PinyinUtil;
import unnamed.QueryCustomersCallback;
import unnamed.RequestCodes;
import unnamed.SearchCustomersCallback;

/**
 * 客户列表
 */
public class ListCustomerActivity extends BaseActivity {

	/**
	 * Drawn from RequestCodes once, when the class loads, so every instance shares the same value.
	 */
	public static final int ADD_CUSTOMER_REQUEST = RequestCodes.nextRequestCode();
	private List<CustomerModel> customers;
	private CustomerComparator comparator;
	protected static final String TAG = ListCustomerActivity.class
			.getSimpleName();

	private ListView listView;
	public CustomerListAdapter adapter;
	private EmptyView emptyView;
	private CustomerDao helper;
	private int flags;
	/**
	 * Compared against the whole flag set in readIntent, so a caller must set exactly this value
	 * as the intent's flags.
	 */
	public static final int REQUEST_MODE_ADD = 17;

	// Accessors used by the request callbacks and listeners
	public static List<CustomerModel> getCustomers(ListCustomerActivity activity) {
		return activity.customers;
	}

	public static ListView getListView(ListCustomerActivity activity) {
		return activity.listView;
	}

	public static CustomerComparator getComparator(ListCustomerActivity activity) {
		return activity.comparator;
	}

	public static void callAssignFirstLetters(ListCustomerActivity activity, List<CustomerModel> list) {
		activity.assignFirstLetters(list);
	}

	public static void callShowEmptyView(ListCustomerActivity activity) {
		activity.showEmptyView();
	}

	public static void callOpenAddCustomer(ListCustomerActivity activity) {
		activity.openAddCustomer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_customer);
		setTitle("选择客户");
		customers = new ArrayList<CustomerModel>();
		helper = new CustomerDao(context);
		readIntent();
		initViews();
	}

	/**
	 * 读取启动参数
	 */
	private void readIntent() {
		// getFlags returns the full flag set, so mode 17 matches only when no other flag is set.
		// In that mode the header's right button is hidden, so no new customer can be started from
		// here.
		flags = getIntent().getFlags();
		if (flags == REQUEST_MODE_ADD) {
			setHeadRightVisibility(View.GONE);
		} else {
			this.setHeadRightText("新建");
		}
	}

	private void loadCustomers() {
		// The callback is handed this activity, which lets it use the static accessors above.
		QueryCustomersCallback callback = new QueryCustomersCallback(ListCustomerActivity.this,
				this, true);
		LogUtil.debug(TAG, "queryCustomersJDW传参##########compId=" + User.COMP_ID);
		ExpressApi.queryCustomers(callback, User.COMP_ID);
	}

	private void showEmptyView() {
		// ListView shows the EmptyView by itself whenever its adapter is missing or empty.
		listView.setEmptyView(emptyView);
		emptyView.setImage(R.drawable.empty_kehuguanli);
		emptyView.setLabel("暂无客户");
		emptyView.setHint("赶紧去添加吧", 3, 5);
		emptyView.setButtonVisibility(View.GONE);
		emptyView.setOnEmptyClickListener(new EmptyViewClickListener(this));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lvCustomer);
		emptyView = (EmptyView) findViewById(R.id.empty_no);
		comparator = new CustomerComparator();
		// customers was just created empty in onCreate, so on first creation this falls to
		// loadCustomers. The sort-and-bind branch only runs when the list already holds entries.
		if (customers != null && customers.size() > 0) {
			Collections.sort(customers, comparator);
			adapter = new CustomerListAdapter(context, customers);
			listView.setAdapter(adapter);
		} else {
			loadCustomers();

		}
		// Set whichever branch ran, so the listener is in place before any adapter arrives.
		listView.setOnItemClickListener(new CustomerItemClickListener(this));

	}

	/**
	 * 为客户设置首字母，非字母的归入“~”
	 */
	private void assignFirstLetters(List<CustomerModel> mContent) {
		// The guard checks the activity's own list, not mContent. When that list is null or empty,
		// nothing is assigned.
		if (customers != null && customers.size() > 0) {

			Locale locale = Locale.getDefault();
			for (int i = 0; i < mContent.size(); i++) {
				// Takes the name's first character, runs it through PinyinUtil, keeps the first
				// character of the result and uppercases it with the default locale. An empty name
				// makes substring(0, 1) throw StringIndexOutOfBoundsException.
				String letter = PinyinUtil.getPinyin(
						mContent.get(i).getCustomerName()
								.substring(0, 1)).substring(0, 1).toUpperCase(
						locale);
				// For a one-character string this is a plain range test on A..Z. Anything else,
				// e.g. "3", gets "~", which sorts after "Z" because '~' has a higher char value.
				if (letter.compareTo("A") >= 0 && letter.compareTo("Z") <= 0) {
					mContent.get(i).setFirstLetter(
							letter);
				} else {
					mContent.get(i).setFirstLetter("~");
				}

			}
		}
	}

	/**
	 * 按照字母顺序排序
	 * 
	 */
	public class CustomerComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByLetter((CustomerModel) lhs, (CustomerModel) rhs);
		}

		public int compareByLetter(CustomerModel lhs, CustomerModel rhs) {
			// A missing letter is only logged. An empty one then sorts first through compareTo,
			// while a null one throws NullPointerException on equals below.
			if (TextUtils.isEmpty(lhs.getFirstLetter())
					|| TextUtils.isEmpty(rhs.getFirstLetter())) {
				LogUtil.error("E: SortLetters is null");
			}
			// "@" is forced first and "#" last. The first test wins, so "#" compared with "#"
			// yields -1, because rhs being "#" already matches the first condition.
			if (lhs.getFirstLetter().equals("@")
					|| rhs.getFirstLetter().equals("#"))
				return -1;
			else if (lhs.getFirstLetter().equals("#")
					|| rhs.getFirstLetter().equals("@"))
				return 1;
			return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base handler runs first; only ll_head_right is handled here.
		switch (v.getId()) {
		case R.id.ll_head_right:
			openAddCustomer();
			break;

		default:
			break;
		}
	}

	/**
	 * 打开新建客户界面
	 */
	private void openAddCustomer() {

			// Forwards this activity's extras to AddCustomerActivity in MODE_ADD with no result
			// expected. It then asks AppManager to finish AddContactActivity and
			// ContactManagerActivity before this activity finishes itself.
			launchActivity(AddCustomerActivity.class,
					AddCustomerActivity.MODE_ADD, false, -1, getIntent()
							.getExtras());
			AppManager.getInstance().finishActivity(AddContactActivity.class);
			AppManager.getInstance().finishActivity(ContactManagerActivity.class);
			finish();

	}

	private void searchCustomers(final String companyID,
			final String customerMobile) {
		SearchCustomersCallback callback = new SearchCustomersCallback(ListCustomerActivity.this, context, false,companyID,customerMobile);
		ExpressApi.queryCustomers(callback, User.COMP_ID);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
