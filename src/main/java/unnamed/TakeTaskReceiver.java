/*
 * Broadcast receiver bound to the pickup task list; any broadcast it receives triggers a fresh
 * task request, and the intent's contents are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.TakeTaskListFragment;

/**
 * 收到取件广播（ACTION_TAKE_TASK）时重新加载取件列表
 */
public class TakeTaskReceiver extends BroadcastReceiver {

	public TakeTaskReceiver(TakeTaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TakeTaskListFragment.callRequestTasks(fragment);
	}

	final TakeTaskListFragment fragment;
}
