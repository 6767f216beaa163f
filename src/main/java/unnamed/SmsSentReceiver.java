/*
 * Reads whether an SMS was sent from the broadcast's result code. A showing progress dialog marks
 * a single send: the dialog is dismissed, the outcome is toasted, and success closes the page.
 * Otherwise only failures are toasted.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.MassSendSmsActivity;

/**
 * 短信已发出（SENT_SMS_ACTION）：单发时关掉等待框，成功则关闭页面；发送失败时提示
 */
public class SmsSentReceiver extends BroadcastReceiver {

	public SmsSentReceiver(MassSendSmsActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean sent = getResultCode() == Activity.RESULT_OK;
		LoadingDialog2 dialog = MassSendSmsActivity.getProgressDialog(activity);
		if (dialog != null && dialog.isShowing()) {
			// 只有单发显示等待框
			dialog.dismiss();
			ToastUtil.show(activity, sent ? "发送成功" : "发送失败");
			if (sent) {
				activity.finish();
			}
		} else if (!sent) {
			ToastUtil.show(activity, "发送失败");
		}
	}

	final MassSendSmsActivity activity;
}
