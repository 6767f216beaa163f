/*
 * Success handler for per-task SMS sending: shows a success toast, returns the task list given at
 * construction as "list" with RESULT_OK, and finishes the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.ahibernate.model.Task;

import java.util.ArrayList;

/**
 * 按任务逐个发短信（doSmsSend）的结果：成功后交回这些任务（"list"）并关闭
 */
public class BatchTaskSmsCallback extends FailTextCallback {

	public BatchTaskSmsCallback(TaskSmsSendMultipleActivity act, Context context, boolean showProgress,
			ArrayList<Task> tasks) {
		super(context, showProgress, "发送失败");
		activity = act;
		this.tasks = tasks;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "发送成功");
		Intent data = new Intent();
		// The list is returned as it was passed in, with no filtering or marking here.
		data.putExtra("list", tasks.toArray());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	final TaskSmsSendMultipleActivity activity;
	final ArrayList<Task> tasks;
}
