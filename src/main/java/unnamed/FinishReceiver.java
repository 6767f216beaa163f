/*
 * Finishes the held single-notice screen on every broadcast it receives; its filter decides which
 * action that is.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.SmsSendSingleActivity;

/**
 * 收到 FINISH_SMS_SEND_SINGLE_ACTION 时关闭单条通知页
 */
public class FinishReceiver extends BroadcastReceiver {

	public FinishReceiver(SmsSendSingleActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	final SmsSendSingleActivity activity;
}
