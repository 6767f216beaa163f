/*
 * Broadcast receiver bound to the task fragment; each broadcast re-requests the task list,
 * whatever the intent carries.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.TaskFragmentNew;

/**
 * 收到任务广播（ACTION_TASK）时重新加载任务列表
 */
public class TaskReceiver extends BroadcastReceiver {

	public TaskReceiver(TaskFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TaskFragmentNew.callRequestTasks(fragment);
	}

	final TaskFragmentNew fragment;
}
