/*
 * Handles pull-to-refresh on the pickup history list by raising the fragment's refreshing flag and
 * then reloading history through the fragment.
 */
package unnamed;

import com.renlarel.express.activity.fragment.HistoryListTakefragment;
import com.renlarel.express.view.RefreshListView;

/**
 * 取件记录下拉刷新：重新查询所选日期
 */
public class HistoryRefreshListener implements RefreshListView.PullToRefreshListener {

	public HistoryRefreshListener(HistoryListTakefragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshing = true;
		HistoryListTakefragment.loadHistoryOf(fragment);
	}

	final HistoryListTakefragment fragment;
}
