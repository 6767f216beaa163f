/*
 * Finishes the held bind screen on every broadcast it receives; the action it answers to is set by
 * the filter it is registered with.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.BindExpressCompanyActivity;

/**
 * 收到 BindExpressCompanyActivity.finishBindAction 时关闭绑定信息页
 */
public class FinishBindReceiver extends BroadcastReceiver {

	final BindExpressCompanyActivity activity;

	public FinishBindReceiver(BindExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
