/*
 * Handles the login-page phone check. FrontResultCallback gets a null first text and a
 * network-error text. onOk asks the activity whether the number is registered, then starts login
 * or shows a register-first toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.NewLoginActivity;

/**
 * 登录前校验手机号：已注册则登录，未注册则提示
 */
public class ValidatePhoneHandler extends FrontResultCallback {

	public ValidatePhoneHandler(NewLoginActivity act, Context context, boolean showProgress) {
		super(context, showProgress, null, "网络异常，请稍后再试");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		if (activity.isRegistered(context, front)) {
			NewLoginActivity.accessLogin(activity);
		} else {
			ToastUtil.show(context, "该手机号尚未注册，请先注册");
		}
	}

	final NewLoginActivity activity;
}
