package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.FreeSmsFragment;
import com.renlarel.express.ahibernate.model.Task;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 取件任务查询结果：存入本地任务表，再由免费短信页从本地读出显示
 */
public class TasksRequestCallback extends AsyncResponseHandler {

	public TasksRequestCallback(FreeSmsFragment f, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message", "查询失败"));
				return;
			}
			JSONArray array = front.optJSONArray("data");
			TaskDao taskDao = new TaskDao(context);
			for (int i = 0; array != null && i < array.length(); i++) {
				taskDao.insert(new Task().parseJSON(array.getJSONObject(i).toString()));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "查询失败");
			return;
		}
		FreeSmsFragment.callLoadTasks(fragment);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final FreeSmsFragment fragment;
}
