/*
 * Handles the pickup task list response. Tasks are parsed by TaskListCallback.parseTasks, written
 * to the local store, read back through the fragment's query and shown. Only stored tasks that
 * also appear in this response are kept, so tasks the server dropped leave the list. onDone resets
 * the loading flag and the pull-to-refresh header, then updates the empty view.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.TakeTaskListFragment;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;

import org.json.JSONException;

import java.util.List;

/**
 * 取件列表响应：存入本地后重新读取取件任务并刷新列表
 */
public class TakeTaskCallback extends ApiResultHandler {

	public TakeTaskCallback(TakeTaskListFragment fragment, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		this.fragment = fragment;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		List<Task> tasks = TaskListCallback.parseTasks(response);
		TaskData.getInstance().insertAndUpdateTasks(tasks);
		List<Task> stored = TakeTaskListFragment.callQueryTasks(fragment);
		stored.retainAll(tasks);
		List<Task> shown = TakeTaskListFragment.getTasks(fragment);
		shown.clear();
		shown.addAll(stored);
		if (TakeTaskListFragment.getAdapter(fragment) == null) {
			// The fragment's own list backs the first adapter; later responses reuse that adapter
			// through replaceData.
			TakeTaskListFragment.getListView(fragment).setAdapter(
					TakeTaskListFragment.setAdapter(fragment, new TaskAdapter(context, shown)));
		} else {
			TakeTaskListFragment.getAdapter(fragment).replaceData(shown);
		}
	}

	@Override
	protected void onDone() {
		TakeTaskListFragment.setLoading(fragment, false);
		TakeTaskListFragment.getListView(fragment).onRefreshComplete();
		TakeTaskListFragment.callShowEmptyView(fragment);
	}

	final TakeTaskListFragment fragment;
}
