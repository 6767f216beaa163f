/*
 * Filters a contact list as the user types, keeping entries whose name or phone number contains
 * the trimmed text. Each watcher serves one screen: the constructor used decides which fragment
 * field is non-null, and afterTextChanged dispatches on that. For customers it switches between
 * the grouped list, a flat result list and an empty view. For couriers it rebuilds the shown list
 * from the cached station couriers and hands that list to the adapter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.activity.fragment.ListCourierSameStationFragment;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.ahibernate.model.CustomerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框：按姓名或手机号包含输入的文字筛选。
 * 客户管理：有输入时收起分组列表，结果显示在搜索列表里，没有结果时显示空提示；清空后回到分组列表。
 * 快递员：从本地缓存的本站点快递员中筛出结果，显示在同一列表里。
 */
public class SearchTextWatcher implements TextWatcher {

	/**
	 * Exactly one of these two fields is non-null; afterTextChanged takes the customer path
	 * whenever customFragment is set.
	 */
	final CustomManageFragment customFragment;
	final ListCourierSameStationFragment courierFragment;

	public SearchTextWatcher(CustomManageFragment fragment) {
		this.customFragment = fragment;
		this.courierFragment = null;
	}

	public SearchTextWatcher(ListCourierSameStationFragment fragment) {
		this.customFragment = null;
		this.courierFragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because the text is trimmed, a key of only spaces counts as empty and brings back the
		// full list.
		String key = s.toString().trim();
		if (customFragment != null) {
			searchCustomers(key);
		} else {
			searchCouriers(key);
		}
	}

	/**
	 * This is a case-sensitive substring test on either field, and a null field never matches. For
	 * example, key "138" matches phone "13800001111" even when the name does not contain it.
	 */
	private static boolean matches(String name, String phone, String key) {
		return (name != null && name.contains(key)) || (phone != null && phone.contains(key));
	}

	@SuppressWarnings("unchecked")
	private void searchCustomers(String key) {
		CustomManageFragment f = customFragment;
		if (key.length() == 0) {
			CustomManageFragment.getExpandableListView(f).setVisibility(View.VISIBLE);
			CustomManageFragment.getSearchListView(f).setVisibility(View.GONE);
			CustomManageFragment.getEmptyView(f).setVisibility(View.GONE);
			return;
		}
		// The fragment's result list is cleared and refilled in place. The adapter built on it at
		// the first search therefore sees later results once refresh() is called.
		ArrayList<CustomerModel> results = CustomManageFragment.getSearchResults(f);
		results.clear();
		List<CustomerModel> all = CustomManageFragment.getCustomerList(f);
		if (all != null) {
			for (CustomerModel model : all) {
				if (matches(model.getCustomerName(), model.getCustomerTel(), key)) {
					results.add(model);
				}
			}
		}
		if (f.customerAdapter == null) {
			f.customerAdapter = f.new CustomerAdapter(f.getActivity(), results);
			CustomManageFragment.getSearchListView(f).setAdapter(f.customerAdapter);
		} else {
			f.customerAdapter.refresh();
		}
		CustomManageFragment.getExpandableListView(f).setVisibility(View.GONE);
		CustomManageFragment.getSearchListView(f).setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
		CustomManageFragment.getEmptyView(f).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@SuppressWarnings("unchecked")
	private void searchCouriers(String key) {
		ListCourierSameStationFragment f = courierFragment;
		// The station's couriers as cached: a courier deleted from the list is gone here too.
		List<CourierModel> all = ListCourierSameStationFragment.getCourierManager(f).queryAll();
		List<CourierModel> shown = ListCourierSameStationFragment.getCourierList(f);
		shown.clear();
		for (CourierModel model : all) {
			// An empty key lets every cached courier through, so clearing the box shows the whole
			// station again.
			if (key.length() == 0 || matches(model.getName(), model.getMobile(), key)) {
				shown.add(model);
			}
		}
		CourierAdapter adapter = ListCourierSameStationFragment.getAdapter(f);
		if (adapter != null) {
			adapter.replaceData(shown);
		}
	}
}
