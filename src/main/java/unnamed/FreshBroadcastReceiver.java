/*
 * Reloads the customer list when a broadcast carrying CustomManageFragment.freshDataAction
 * arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.CustomManageFragment;

/**
 * 客户数据有变（FRESH_DATA_ACTION）：重新请求客户
 */
public class FreshBroadcastReceiver extends BroadcastReceiver {

	final CustomManageFragment fragment;

	public FreshBroadcastReceiver(CustomManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant is compared against the action, so a null action fails the check and any
		// other action is ignored.
		if (CustomManageFragment.freshDataAction.equals(intent.getAction())) {
			CustomManageFragment.requestCustomers(fragment);
		}
	}
}
