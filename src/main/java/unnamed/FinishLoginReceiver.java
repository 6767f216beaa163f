/*
 * Finishes the held login screen on every broadcast it receives; its filter decides which action
 * that is.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.NewLoginActivity;

/**
 * 收到 FINISH_LOGIN_ACTION 时关闭登录页
 */
public class FinishLoginReceiver extends BroadcastReceiver {

	public FinishLoginReceiver(NewLoginActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	final NewLoginActivity activity;
}
