/*
 * Main-thread handler for the bulk-SMS result. SENT toasts success and finishes the activity;
 * FAILED and any other what value only toast failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlarel.express.activity.MassSendSmsActivity;

/**
 * 群发结果：成功提示后关闭页面，失败只提示
 */
public class MassSendSmsHandler extends Handler {

	static final int SENT = 0;
	static final int FAILED = 1;

	public MassSendSmsHandler(MassSendSmsActivity act) {
		// Bound to the main looper, so the toast and finish run on the UI thread whichever thread
		// posts the message.
		super(Looper.getMainLooper());
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SENT) {
			ToastUtil.show(activity, "发送成功");
			activity.finish();
		} else {
			ToastUtil.show(activity, "发送失败");
		}
	}

	final MassSendSmsActivity activity;
}
