/*
 * On a refresh broadcast, reloads the list for the tab the fragment is showing and empties the
 * other tab's list.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.ReadySendFragment;

/**
 * 收到 REFRESH_ACTION 时重新请求当前标签页，另一页的缓存清掉，切过去时重新请求
 */
public class RefreshReceiver extends BroadcastReceiver {

	final ReadySendFragment fragment;

	public RefreshReceiver(ReadySendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any tab index other than TAB_WAIT counts as the "had" tab. A third index would also
		// clear the wait list and load the had tasks.
		if (ReadySendFragment.getTabIndex(fragment) == ReadySendFragment.TAB_WAIT) {
			ReadySendFragment.getHadList(fragment).clear();
			ReadySendFragment.callLoadWaitTasks(fragment);
		} else {
			ReadySendFragment.getWaitList(fragment).clear();
			ReadySendFragment.callLoadHadTasks(fragment);
		}
	}
}
