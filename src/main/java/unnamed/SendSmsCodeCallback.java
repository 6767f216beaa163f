/*
 * After the register SMS code is sent, opens the verify-code screen with the phone number and then
 * registers the register activity's finish receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.RegisterActivity;
import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 注册验证码已发送：打开验证码页，注册完成时关闭注册页
 */
public class SendSmsCodeCallback extends FrontResultCallback {

	public SendSmsCodeCallback(RegisterActivity act, Context context, boolean showProgress) {
		super(context, showProgress, null, "验证码发送失败，请稍后再试");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		Intent intent = new Intent(activity, VerifyCodeActivity.class);
		intent.setFlags(RegisterActivity.requestCode);
		// The number is read from activity.phone at the moment the send succeeds and is passed
		// under the extra key "registerphonenumber".
		intent.putExtra("registerphonenumber", activity.phone);
		activity.startActivity(intent);
		RegisterActivity.registerFinishReceiverFor(activity);
	}

	final RegisterActivity activity;
}
