package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.BaseActivity;

/**
 * 基类通知接收：推送转来的提示（异地登录、归属审核失败、解除归属）
 */
public class BaseNotificationReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	public BaseNotificationReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// As with MainActivity's receiver, the type travels in the Intent flags (20 = login elsewhere).
		if (BaseActivity.BASE_NOTIFICATION_ACTION.equals(intent.getAction())) {
			BaseActivity.showNotice(activity, intent.getStringExtra("code"), intent.getFlags());
		}
	}
}
