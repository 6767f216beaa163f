/*
 * Reloads the send history for the fragment's current date when the list is pulled down. It uses
 * the same loading call as picking a date.
 */
package unnamed;

import com.renlarel.express.activity.fragment.HistoryListSendfragment;
import com.renlarel.express.view.RefreshListView;

/**
 * 派件记录下拉刷新：按当前日期重新加载
 */
public class SendHistoryRefreshListener implements RefreshListView.PullToRefreshListener {

	final HistoryListSendfragment fragment;

	public SendHistoryRefreshListener(HistoryListSendfragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		HistoryListSendfragment.callLoadEntities(fragment);
	}
}
