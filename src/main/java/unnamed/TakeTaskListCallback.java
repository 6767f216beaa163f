/*
 * Fills the my-pickups list. On a result, each data item is parsed, saved through the fragment's
 * task manager and shown; when the network fails, the locally saved pickups are shown instead.
 * Both paths refill the fragment's own list and share showTasks. onDone resets loading, the
 * refresh header and the empty view.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MyTakeTaskFragment;
import com.renlarel.express.ahibernate.model.BuildTakeModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 我的取件列表响应：显示服务器返回的取件并存入本地；请求失败时显示本地保存的取件
 */
public class TakeTaskListCallback extends ApiResultHandler {

	public TakeTaskListCallback(MyTakeTaskFragment fragment, Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
		this.fragment = fragment;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		List<BuildTakeModel> tasks = MyTakeTaskFragment.getTaskList(fragment);
		// The list is cleared before parsing, so a missing data array or bad item leaves it empty
		// or partly filled; items already saved stay saved.
		tasks.clear();
		JSONArray array = response.getJSONArray("data");
		BuildTakeModel parser = new BuildTakeModel();
		for (int i = 0; i < array.length(); i++) {
			BuildTakeModel model = parser.parseJSON(array.getJSONObject(i).toString());
			MyTakeTaskFragment.getTaskManager(fragment).save(model);
			tasks.add(model);
		}
		showTasks(tasks);
	}

	@Override
	protected void onNetworkFailed() {
		List<BuildTakeModel> tasks = MyTakeTaskFragment.getTaskList(fragment);
		tasks.clear();
		tasks.addAll(MyTakeTaskFragment.callGetTasks(fragment));
		showTasks(tasks);
	}

	private void showTasks(List<BuildTakeModel> tasks) {
		// The first call creates the adapter over the fragment's list; later calls reuse it
		// through replaceData.
		if (MyTakeTaskFragment.getAdapter(fragment) == null) {
			MyTakeTaskFragment.getListView(fragment).setAdapter(
					MyTakeTaskFragment.setAdapter(fragment, new BuildTakeAdapter(context, tasks)));
		} else {
			MyTakeTaskFragment.getAdapter(fragment).replaceData(tasks);
		}
	}

	@Override
	protected void onDone() {
		MyTakeTaskFragment.setLoading(fragment, false);
		MyTakeTaskFragment.getListView(fragment).onRefreshComplete();
		MyTakeTaskFragment.callInitEmptyView(fragment);
	}

	final MyTakeTaskFragment fragment;
}
