/*
 * Response handler for the find-password registration check. It hands the response to the
 * activity, then reads the activity's registered flag and toasts a warning when it is false.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.FindPasswordActivityNew;

/**
 * 找回密码：手机号是否已注册，交给找回密码页
 */
public class PhoneRegisterCallback extends SilentResultHandler {

	public PhoneRegisterCallback(FindPasswordActivityNew act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) {
		// This runs before isRegistered so that the flag is read only after the response has been
		// handed over.
		activity.handleRegisterResult(activity, front);
		if (!FindPasswordActivityNew.isRegistered(activity)) {
			ToastUtil.show(context, "该手机号尚未注册");
		}
	}

	final FindPasswordActivityNew activity;
}
