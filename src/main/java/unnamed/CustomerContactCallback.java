/*
 * Rebuilds the customer detail's contact list from the reply. It clears the activity's contacts,
 * parses each data item and then attaches a new ContactAdapter. A JSONException thrown here goes
 * up to ToastingResultCallback.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客户联系人的响应：解析 data 中的联系人，显示在详情的联系人列表
 */
public class CustomerContactCallback extends ToastingResultCallback {

	public CustomerContactCallback(CustomerDetailActivity act, Context context, boolean showProgress, Long customerId) {
		super(context, showProgress);
		activity = act;
		this.customerId = customerId;
	}

	@Override
	protected void onOk(ApiResponse response) throws JSONException {
		JSONArray data = response.getJSONArray("data");
		// Cleared before parsing, so an item that fails leaves a partial list and the adapter is
		// not rebuilt.
		activity.contacts.clear();
		for (int i = 0; i < data.length(); i++) {
			activity.contacts.add(new ContactModel().parseJSON(data.getJSONObject(i).toString()));
		}
		activity.contactAdapter = activity.new ContactAdapter(context, activity.contacts);
		CustomerDetailActivity.getContactsListView(activity).setAdapter(activity.contactAdapter);
	}

	final CustomerDetailActivity activity;
	final Long customerId;
}
