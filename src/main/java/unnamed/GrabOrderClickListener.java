/*
 * Switches the task page to a new GrabBillFragment when the "抢单" link is tapped.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.activity.fragment.TaskFragmentNew;

/**
 * 无取件任务时的“抢单”链接
 */
public class GrabOrderClickListener implements View.OnClickListener {

	public GrabOrderClickListener(TaskFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TaskFragmentNew.callSwitchFragment(fragment, new GrabBillFragment(), false);
	}

	final TaskFragmentNew fragment;
}
