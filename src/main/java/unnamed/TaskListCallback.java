/*
 * Handles the task list response for the task fragment. Parsed tasks are merged into the local
 * store through TaskData, read back for the fragment's current type, trimmed to those in this
 * response, and copied into that type's cache. The displayed list is a separate copy of the cache,
 * so changes to one do not reach the other. onDone resets loading, the refresh header and the
 * empty view.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.ahibernate.model.Task;
import com.renlarel.express.entity.TaskData;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表响应：存入本地后按当前类型重新读取，填入该类型的缓存并刷新列表
 */
public class TaskListCallback extends ApiResultHandler {

	public TaskListCallback(TaskFragmentNew fragment, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		this.fragment = fragment;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		List<Task> tasks = parseTasks(response);
		TaskData.getInstance().insertAndUpdateTasks(tasks);
		List<Task> stored = TaskFragmentNew.callQueryTasks(fragment);
		// Tasks the server no longer returns (finished elsewhere) are not shown.
		stored.retainAll(tasks);
		List<Task> cache = TaskFragmentNew.getTasksOfType(fragment, TaskFragmentNew.getTaskType(fragment));
		cache.clear();
		cache.addAll(stored);
		List<Task> current = TaskFragmentNew.setCurrentTasks(fragment, StringUtils.copyList(cache));
		if (TaskFragmentNew.getAdapter(fragment) == null) {
			TaskFragmentNew.getListView(fragment).setAdapter(
					TaskFragmentNew.setAdapter(fragment, new TaskAdapter(context, current)));
		} else {
			TaskFragmentNew.getAdapter(fragment).replaceData(current);
		}
	}

	@Override
	protected void onDone() {
		TaskFragmentNew.setLoading(fragment, false);
		TaskFragmentNew.getListView(fragment).onRefreshComplete();
		TaskFragmentNew.callShowEmptyView(fragment);
	}

	/** data 数组中的每一项解析为 Task */
	static List<Task> parseTasks(ApiResponse response) throws JSONException {
		List<Task> tasks = new ArrayList<Task>();
		// getJSONArray throws JSONException when data is missing; TakeTaskCallback parses through
		// this method too.
		JSONArray array = response.getJSONArray("data");
		Task parser = new Task();
		for (int i = 0; i < array.length(); i++) {
			// A single Task instance does the parsing; what gets stored is each parseJSON return
			// value.
			tasks.add(parser.parseJSON(array.getJSONObject(i).toString()));
		}
		return tasks;
	}

	final TaskFragmentNew fragment;
}
