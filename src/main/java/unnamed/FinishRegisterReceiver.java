/*
 * Finishes the held registration screen on every broadcast it receives; its filter decides which
 * action that is.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 收到 FINISH_REGISTER_ACTION 时关闭注册页
 */
public class FinishRegisterReceiver extends BroadcastReceiver {

	public FinishRegisterReceiver(RegisterActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	final RegisterActivity activity;
}
