package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.R;
import com.renlarel.express.activity.TaskSmsSendMultipleActivity;
import com.renlarel.express.ahibernate.model.Task;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 按任务逐个发短信（doSmsSend）的结果：成功后交回这些任务（"list"）并关闭
 */
public class BatchTaskSmsCallback extends AsyncResponseHandler {

	public BatchTaskSmsCallback(TaskSmsSendMultipleActivity act, Context context, boolean showProgress,
			ArrayList<Task> tasks) {
		super(context, showProgress);
		activity = act;
		this.tasks = tasks;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message", "发送失败"));
				return;
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "发送失败");
			return;
		}
		ToastUtil.show(context, "发送成功");
		Intent data = new Intent();
		data.putExtra("list", tasks.toArray());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final TaskSmsSendMultipleActivity activity;
	final ArrayList<Task> tasks;
}
