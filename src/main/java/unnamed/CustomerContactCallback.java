package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 客户联系人的响应：解析 data 中的联系人，显示在详情的联系人列表
 */
public class CustomerContactCallback extends AsyncResponseHandler {

	public CustomerContactCallback(CustomerDetailActivity act, Context context, boolean showProgress, Long customerId) {
		super(context, showProgress);
		activity = act;
		this.customerId = customerId;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				JSONArray data = response.getJSONArray("data");
				activity.contacts.clear();
				for (int i = 0; i < data.length(); i++) {
					activity.contacts.add(new ContactModel().parseJSON(data.getJSONObject(i).toString()));
				}
				activity.contactAdapter = activity.new ContactAdapter(context, activity.contacts);
				CustomerDetailActivity.getContactsListView(activity).setAdapter(activity.contactAdapter);
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final CustomerDetailActivity activity;
	final Long customerId;
}
