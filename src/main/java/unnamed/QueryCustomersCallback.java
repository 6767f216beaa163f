/*
 * Fills ListCustomerActivity's customer list from the response. The success, parse-error and
 * network-failure paths each end in show; the last two pass an empty list, so the list view and
 * the empty view are reset either way.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.ListCustomerActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;

import org.json.JSONException;

import java.util.Collections;
import java.util.List;

/**
 * 客户列表的响应：解析客户，按拼音首字母排序显示；没有客户时显示空视图
 */
public class QueryCustomersCallback extends AsyncResponseHandler {

	public QueryCustomersCallback(ListCustomerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			show(activity, context, CustomerModel.getInstance().parseJSONList(content));
		} catch (JSONException e) {
			// Falls back to the connection-failure string when the exception has no message.
			ToastUtil.show(context, e.getMessage() == null ? context.getString(R.string.connect_to_server_fail) : e.getMessage());
			// An empty list replaces the old content, so stale customers are not left on screen
			// after a bad response.
			show(activity, context, Collections.<CustomerModel>emptyList());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
		show(activity, context, Collections.<CustomerModel>emptyList());
	}

	/** 把客户放进列表：取首字母、排序、显示，并设好空视图 */
	@SuppressWarnings("unchecked")
	static void show(ListCustomerActivity activity, Context context, List<CustomerModel> parsed) {
		List<CustomerModel> customers = ListCustomerActivity.getCustomers(activity);
		// The activity's own list is cleared and refilled in place, so anything holding that same
		// list object sees the new content.
		customers.clear();
		customers.addAll(parsed);
		// First letters are assigned before the sort, so the comparator sees them.
		ListCustomerActivity.callAssignFirstLetters(activity, customers);
		Collections.sort(customers, ListCustomerActivity.getComparator(activity));
		// A new adapter is built on each call instead of updating the old one, and it is also
		// stored in the activity's adapter field.
		activity.adapter = new CustomerListAdapter(context, customers);
		ListCustomerActivity.getListView(activity).setAdapter(activity.adapter);
		// Called last, after the list and the adapter have been replaced.
		ListCustomerActivity.callShowEmptyView(activity);
	}

	final ListCustomerActivity activity;
}
