/*
 * Pull-to-refresh handler for the pickup list: it reloads only the tab that is showing, which
 * means the waiting tasks on TAB_WAIT and the picked-up tasks on any other tab.
 */
package unnamed;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.view.RefreshListView;

/**
 * 提货列表下拉刷新：重新请求当前标签页
 */
public class ListRefreshListener implements RefreshListView.PullToRefreshListener {

	final ReadySendFragment fragment;

	public ListRefreshListener(ReadySendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (ReadySendFragment.getTabIndex(fragment) == ReadySendFragment.TAB_WAIT) {
			ReadySendFragment.callLoadWaitTasks(fragment);
		} else {
			ReadySendFragment.callLoadHadTasks(fragment);
		}
	}
}
