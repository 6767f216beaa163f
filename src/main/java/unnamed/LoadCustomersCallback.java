/*
 * Handles the station customer list reply by parsing it into CustomerModel objects and storing the
 * list on the fragment. It then sets each customer's first letters, sorts the list with the
 * fragment's comparator, groups it and refreshes the group adapter. Finally it saves each customer
 * to the local table. An empty reply or a network failure shows the connect-failure toast, and a
 * parse error shows the exception message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.ahibernate.model.CustomerModel;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * 请求本站点客户（customerInfo/queryCustomersJDW）的回调：按拼音首字母排序后分到三个分组，
 * 刷新列表，并存入本地客户表
 */
public class LoadCustomersCallback extends AsyncResponseHandler {

	final CustomManageFragment fragment;

	public LoadCustomersCallback(CustomManageFragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
			return;
		}
		List<CustomerModel> list;
		try {
			list = CustomerModel.getInstance().parseJSONList(content);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(context, e.getMessage());
			return;
		}
		CustomManageFragment.setCustomerList(fragment, list);
		CustomManageFragment.applyFirstLetters(fragment, list);
		// The sort comes after applyFirstLetters and before groupCustomers, so the grouping
		// receives the list already in sorted order.
		Collections.sort(list, CustomManageFragment.getSortComparator(fragment));
		fragment.groupCustomers(list);
		// The group adapter may not exist yet; the data is still grouped and saved in that case.
		if (fragment.groupAdapter != null) {
			fragment.groupAdapter.notifyDataSetChanged();
		}
		CustomerDao dao = CustomManageFragment.getCustomerDao(fragment);
		// With no DAO the list is shown but not stored locally.
		if (dao != null) {
			for (CustomerModel model : list) {
				// Each save is guarded on its own, so one failing customer does not stop the rest
				// from being stored.
				try {
					dao.save(model);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
