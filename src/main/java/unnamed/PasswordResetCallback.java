/*
 * After the reset code is sent, opens the verify-code screen with the phone number; a failure
 * shows the fixed text given to FrontResultCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.FindPasswordActivityNew;
import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 找回密码验证码已发送：打开验证码页
 */
public class PasswordResetCallback extends FrontResultCallback {

	public PasswordResetCallback(FindPasswordActivityNew act, Context context, boolean showProgress) {
		super(context, showProgress, null, "验证码发送失败，请稍后再试");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		Intent intent = new Intent(activity, VerifyCodeActivity.class);
		// FindPasswordActivityNew.requestCode is set as the intent's flags value.
		intent.setFlags(FindPasswordActivityNew.requestCode);
		// The phone number goes under the key "passwordphonenumber".
		intent.putExtra("passwordphonenumber", FindPasswordActivityNew.getPhoneNumber(activity));
		activity.startActivity(intent);
	}

	final FindPasswordActivityNew activity;
}
