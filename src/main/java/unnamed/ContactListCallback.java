/*
 * Fills the contact manager's shared contacts list from the server reply. It then always rebuilds
 * the grouped display list, whether the reply succeeded, reported an error, held bad JSON or
 * failed on the network, so the view is refreshed in every case.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.ContactManagerActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 联系人列表的响应：逐个解析 data 中的联系人，加入列表后按首字母分组显示
 */
public class ContactListCallback extends AsyncResponseHandler {

	public ContactListCallback(ContactManagerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				JSONArray data = response.getJSONArray("data");
				// Contacts are appended to the existing list, not replacing it. A JSON error
				// partway through keeps the ones already added.
				for (int i = 0; i < data.length(); i++) {
					ContactManagerActivity.getContacts(activity).add(new ContactModel().parseJSON(data.getJSONObject(i).toString()));
				}
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
		// Called outside the try so a parse error still rebuilds the list.
		ContactManagerActivity.callBuildDisplayList(activity);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
		ContactManagerActivity.callBuildDisplayList(activity);
	}

	final ContactManagerActivity activity;
}
