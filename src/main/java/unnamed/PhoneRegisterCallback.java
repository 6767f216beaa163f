package unnamed;

import android.content.Context;

import com.renlarel.express.activity.FindPasswordActivityNew;

import org.json.JSONException;

/**
 * 找回密码：手机号是否已注册，交给找回密码页
 */
public class PhoneRegisterCallback extends AsyncResponseHandler {

	public PhoneRegisterCallback(FindPasswordActivityNew act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				activity.handleRegisterResult(activity, front);
				if (!FindPasswordActivityNew.isRegistered(activity)) {
					ToastUtil.show(context, "该手机号尚未注册");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final FindPasswordActivityNew activity;
}
