/*
 * Success handler for the batch task-SMS request. It shows a success toast and marks each task
 * with a non-empty, valid mobile number as sent. Unless the page was opened from the send
 * fragment, it returns those tasks as "list" with RESULT_OK, then finishes the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.ahibernate.model.Task;

import java.util.ArrayList;

/**
 * 任务短信群发结果：成功后把已通知的任务（"list"）交回打开本页的界面并关闭
 */
public class BatchSmsCallback extends FailTextCallback {

	public BatchSmsCallback(TaskSmsSendMultipleActivity act, Context context, boolean showProgress,
			boolean fromSendFragment) {
		super(context, showProgress, "发送失败");
		activity = act;
		this.fromSendFragment = fromSendFragment;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "发送成功");
		// 与发送时相同：只有手机号正确的任务发出了短信
		ArrayList<Task> sent = new ArrayList<Task>();
		// E.g. three tasks, one with an empty mobile and one with an invalid number, give a
		// one-task list.
		for (Task task : TaskSmsSendMultipleActivity.getTasks(activity)) {
			if (task != null && !TextUtils.isEmpty(task.getLinkman_mobile())
					&& PhoneUtil.isMobileNumber(task.getLinkman_mobile())) {
				// setSendSms(1) changes the page's own Task objects, so the flag is set even when
				// no result is returned.
				task.setSendSms(1);
				sent.add(task);
			}
		}
		// 从派件页（fromSendFragment）打开时不等结果，只关闭
		if (!fromSendFragment) {
			Intent data = new Intent();
			// toArray gives an Object[] of the marked tasks.
			data.putExtra("list", sent.toArray());
			activity.setResult(Activity.RESULT_OK, data);
		}
		// The page finishes in both cases.
		activity.finish();
	}

	final TaskSmsSendMultipleActivity activity;
	final boolean fromSendFragment;
}
