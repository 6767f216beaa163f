/*
 * Handles the checkTel reply for adding a courier. The raw reply is logged, then a true success
 * flag continues to adding the courier, and anything else shows the server's message.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.AddCourierActivity;

import org.json.JSONException;

/**
 * 手机号是否已绑定站点（checkTel）响应：未绑定则接着添加快递员，否则提示
 */
public class VerifyCourierCallback extends AsyncResponseHandler {

	final AddCourierActivity activity;

	public VerifyCourierCallback(AddCourierActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			LogUtil.log(AddCourierActivity.getTag(), "checkTel返回###" + content);
			if (front.getBoolean("success")) {
				AddCourierActivity.callAddCourier(activity);
			} else {
				// The server message is shown as given, even when it is empty.
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
