/*
 * Sends the bulk SMS body to every recipient number under the given thread id. It then posts SENT
 * to the activity's handler, or FAILED if a RuntimeException escapes.
 */
package unnamed;

import com.renlarel.express.activity.MassSendSmsActivity;

/**
 * 群发：在后台线程逐个号码发送，完成后通知界面（what 0 成功，1 失败）
 */
public class MassSmsSendTask implements Runnable {

	public MassSmsSendTask(MassSendSmsActivity act, long threadId) {
		activity = act;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		try {
			// If sendMessages returns normally, the whole batch counts as sent, because no
			// per-number result is checked here.
			activity.sendMessages(MassSendSmsActivity.getRecipients(activity).getNumbers(),
					MassSendSmsActivity.getSmsBody(activity), threadId);
			activity.handler.sendEmptyMessage(MassSendSmsHandler.SENT);
		} catch (RuntimeException e) {
			LogUtil.e("MassSmsSendTask", String.valueOf(e));
			activity.handler.sendEmptyMessage(MassSendSmsHandler.FAILED);
		}
	}

	final MassSendSmsActivity activity;
	final long threadId;
}
