/*
 * Reloads the grab-bill list when the user pulls the list down.
 */
package unnamed;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.view.RefreshListView;

/**
 * 抢单列表下拉刷新
 */
public class GrabBillRefreshListener implements RefreshListView.PullToRefreshListener {

	public GrabBillRefreshListener(GrabBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		GrabBillFragment.callLoadGrabBills(fragment);
	}

	final GrabBillFragment fragment;
}
