/*
 * Closes the verify-code activity on any broadcast it receives. Which action triggers it depends
 * on how it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 收到 FINISH_VERIFYCODE_ACTION 时关闭验证码页
 */
public class SmsCodeReceiver extends BroadcastReceiver {

	public SmsCodeReceiver(VerifyCodeActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	final VerifyCodeActivity activity;
}
