/*
 * Checks whether the phone number already exists under the chosen customer. A success response
 * requests the contact save, and any other response closes the loading dialog and shows the
 * server's message. Unparseable JSON and network failures also close the dialog and show the
 * connect-failed string.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddContactActivity;

import org.json.JSONException;

/**
 * 校验手机号在所选客户下是否已存在：未存在则保存联系人，否则关闭加载框并提示
 */
public class BindContactCallback extends AsyncResponseHandler {

	public BindContactCallback(AddContactActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				// The loading dialog is left open on this path; only the other branches close it
				// here.
				AddContactActivity.requestSave(activity);
			} else {
				AddContactActivity.getLoadingDialog(activity).dismiss();
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			AddContactActivity.getLoadingDialog(activity).dismiss();
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AddContactActivity.getLoadingDialog(activity).dismiss();
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final AddContactActivity activity;
}
