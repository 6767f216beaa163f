/*
 * Pull-to-refresh handler that re-requests the task fragment's list every time the header is
 * pulled.
 */
package unnamed;

import com.renlarel.express.activity.fragment.TaskFragmentNew;
import com.renlarel.express.view.RefreshListView;

/**
 * 任务列表下拉刷新
 */
public class TaskRefreshListener implements RefreshListView.PullToRefreshListener {

	public TaskRefreshListener(TaskFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		TaskFragmentNew.callRequestTasks(fragment);
	}

	final TaskFragmentNew fragment;
}
