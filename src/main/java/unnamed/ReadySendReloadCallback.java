/*
 * Runs after a ready-send action succeeds. It shows successText, clears both tab lists, reloads
 * only the tab now shown, and broadcasts SendFragment.ACTION.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.SendFragment;

/**
 * 提货页的操作响应：成功后提示 successText，两个标签页都重新请求，派件任务列表也刷新
 */
public class ReadySendReloadCallback extends ApiResultHandler {

	final ReadySendFragment fragment;
	private final String successText;

	public ReadySendReloadCallback(ReadySendFragment fragment, Context context, boolean showProgress,
			String successText) {
		super(context, showProgress);
		this.fragment = fragment;
		this.successText = successText;
	}

	@Override
	protected void onResult(ApiResponse response) {
		ToastUtil.show(context, successText);
		// Both lists are cleared, so the tab not reloaded now holds no stale data until it is
		// loaded again.
		ReadySendFragment.getWaitList(fragment).clear();
		ReadySendFragment.getHadList(fragment).clear();
		if (ReadySendFragment.getTabIndex(fragment) == ReadySendFragment.TAB_WAIT) {
			// Any tab index other than TAB_WAIT reloads the other list.
			ReadySendFragment.callLoadWaitTasks(fragment);
		} else {
			ReadySendFragment.callLoadHadTasks(fragment);
		}
		// The broadcast goes out through the context, so any registered receiver of
		// SendFragment.ACTION can refresh the send task list.
		context.sendBroadcast(new Intent(SendFragment.ACTION));
	}
}
