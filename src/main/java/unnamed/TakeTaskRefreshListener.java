/*
 * Pull-to-refresh handler for either pickup list, with the constructor fixing which fragment it
 * serves. The pickup task list re-requests its tasks, while my pickups uses its own load method.
 */
package unnamed;

import com.renlarel.express.activity.fragment.MyTakeTaskFragment;
import com.renlarel.express.activity.fragment.TakeTaskListFragment;
import com.renlarel.express.view.RefreshListView;

/**
 * 取件列表下拉刷新
 */
public class TakeTaskRefreshListener implements RefreshListView.PullToRefreshListener {

	public TakeTaskRefreshListener(TakeTaskListFragment fragment) {
		this.listFragment = fragment;
		this.myFragment = null;
	}

	public TakeTaskRefreshListener(MyTakeTaskFragment fragment) {
		this.listFragment = null;
		this.myFragment = fragment;
	}

	@Override
	public void onRefresh() {
		// A null listFragment means the my-pickups mode.
		if (listFragment != null) {
			TakeTaskListFragment.callRequestTasks(listFragment);
		} else {
			MyTakeTaskFragment.callLoadTasks(myFragment);
		}
	}

	final TakeTaskListFragment listFragment;
	final MyTakeTaskFragment myFragment;
}
