/*
 * Closes the SMS template screen on any broadcast delivered to it. Which action triggers it is set
 * where it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.SmsTemplateActivity;

/**
 * 收到 FINISH_SMS_TEMPLATE_ACTION 时关闭模板页
 */
public class SmsTemplateFinishReceiver extends BroadcastReceiver {

	public SmsTemplateFinishReceiver(SmsTemplateActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

	final SmsTemplateActivity activity;
}
