/*
 * Handles a successful action on the send-task detail screen. It shows the given text and, if
 * asked, deletes the local task. It then broadcasts refreshes to the send and ready-to-send lists
 * and closes the screen with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.SendTaskDetailsActivity;
import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.ahibernate.model.Task;

/**
 * 派件任务详情的操作响应：成功后提示 successText（deleteTask 时删掉本地任务），
 * 带 RESULT_OK 关闭详情，并通知派件和提货列表刷新
 */
public class SendTaskDoneCallback extends ApiResultHandler {

	final SendTaskDetailsActivity activity;
	private final String successText;
	private final boolean deleteTask;

	public SendTaskDoneCallback(SendTaskDetailsActivity act, Context context, boolean showProgress,
			String successText, boolean deleteTask) {
		super(context, showProgress);
		activity = act;
		this.successText = successText;
		this.deleteTask = deleteTask;
	}

	@Override
	protected void onResult(ApiResponse response) {
		ToastUtil.show(context, successText);
		// The local row is removed through TaskDao only when deleteTask is set and the activity
		// still holds a task.
		if (deleteTask) {
			Task task = SendTaskDetailsActivity.getTask(activity);
			if (task != null) {
				new TaskDao(context).delete(task);
			}
		}
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		context.sendBroadcast(new Intent(ReadySendFragment.REFRESH_ACTION));
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
