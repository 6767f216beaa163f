package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.AddContactActivity;

import org.json.JSONException;

/**
 * 联系人增删改的响应：关闭加载框，成功则返回 RESULT_OK 并关闭界面（联系人列表随之刷新），失败提示
 */
public abstract class ContactResultCallback extends AsyncResponseHandler {

	protected ContactResultCallback(AddContactActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		AddContactActivity.getLoadingDialog(activity).dismiss();
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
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
		AddContactActivity.getLoadingDialog(activity).dismiss();
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final AddContactActivity activity;
}
