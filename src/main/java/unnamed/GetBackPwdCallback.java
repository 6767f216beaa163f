/*
 * On a successful password reset it tells the user, closes the verify-code screen by broadcast,
 * and returns to login. Failures show "重置失败，请检查网络".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.NewLoginActivity;
import com.renlarel.express.activity.PasswordActivity;
import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 重置密码响应：成功则关闭验证码页，回到登录页用新密码登录
 */
public class GetBackPwdCallback extends FrontResultCallback {

	public GetBackPwdCallback(PasswordActivity act, Context context, boolean showProgress) {
		super(context, showProgress, null, "重置失败，请检查网络");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "密码重置成功，请重新登录");
		// VerifyCodeActivity.FINISH_ACTION is broadcast so that screen can close itself before
		// login is reopened.
		activity.sendBroadcast(new Intent(VerifyCodeActivity.FINISH_ACTION));
		Intent intent = new Intent(activity, NewLoginActivity.class);
		// CLEAR_TOP finishes any activities above an existing login activity instead of stacking
		// another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	final PasswordActivity activity;
}
