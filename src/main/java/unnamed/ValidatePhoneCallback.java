/*
 * Handles the register-page phone check: it reads the registered flag and tells the activity
 * whether the number is still available.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 注册前校验手机号：已注册则提示直接去登录
 */
public class ValidatePhoneCallback extends SilentResultHandler {

	public ValidatePhoneCallback(RegisterActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) {
		boolean registered = front.getBoolean("registered");
		// setPhoneAvailable receives true for an unregistered number. When it returns false, the
		// already-registered dialog is shown instead.
		if (!RegisterActivity.setPhoneAvailable(activity, !registered)) {
			RegisterActivity.showRegisteredDialogFor(activity, context);
		}
	}

	final RegisterActivity activity;
}
