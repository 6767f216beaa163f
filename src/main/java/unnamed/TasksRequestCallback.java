/*
 * Stores each task from a successful pickup query in the local task table, then has the free SMS
 * fragment reload from that table.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.FreeSmsFragment;
import com.renlarel.express.ahibernate.model.Task;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 取件任务查询结果：存入本地任务表，再由免费短信页从本地读出显示
 */
public class TasksRequestCallback extends FrontResultCallback {

	public TasksRequestCallback(FreeSmsFragment f, Context context, boolean showProgress, String message) {
		super(context, showProgress, message, null);
		fragment = f;
	}

	@Override
	protected void onOk(ApiResponse front) throws JSONException {
		// optJSONArray gives null for a missing data array, so nothing is inserted, but the
		// fragment still reloads.
		JSONArray array = front.optJSONArray("data");
		TaskDao taskDao = new TaskDao(context);
		for (int i = 0; array != null && i < array.length(); i++) {
			taskDao.insert(new Task().parseJSON(array.getJSONObject(i).toString()));
		}
		FreeSmsFragment.callLoadTasks(fragment);
	}

	@Override
	protected String rejectedFallback() {
		return "查询失败";
	}

	@Override
	protected void onParseError(JSONException e) {
		// super is not called, so this toast fully replaces the base parse-error handling.
		ToastUtil.show(context, "查询失败");
	}

	final FreeSmsFragment fragment;
}
