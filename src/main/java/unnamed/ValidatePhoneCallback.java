package unnamed;

import android.content.Context;

import com.renlarel.express.activity.RegisterActivity;

import org.json.JSONException;

/**
 * 注册前校验手机号：已注册则提示直接去登录
 */
public class ValidatePhoneCallback extends AsyncResponseHandler {

	public ValidatePhoneCallback(RegisterActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				boolean registered = front.getBoolean("registered");
				if (!RegisterActivity.setCheckPhoneFirst(activity, !registered)) {
					RegisterActivity.showRegisteredDialogFor(activity, context);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final RegisterActivity activity;
}
