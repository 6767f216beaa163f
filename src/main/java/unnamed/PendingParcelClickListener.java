/*
 * Click handler that makes the task fragment switch to a newly built ReadySendFragment.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;

/**
 * 无派件任务时的“待提包裹”链接
 */
public class PendingParcelClickListener implements View.OnClickListener {

	public PendingParcelClickListener(TaskFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Each click creates a fresh fragment instance, and the false flag is handed to
		// callSwitchFragment unchanged.
		TaskFragmentNew.callSwitchFragment(fragment, new ReadySendFragment(), false);
	}

	final TaskFragmentNew fragment;
}
