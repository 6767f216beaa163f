/*
 * Reloads the grab-bill list whenever this receiver gets a broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.fragment.GrabBillFragment;

/**
 * 收到刷新抢单广播时重新加载抢单列表
 */
public class GrabRefreshReceiver extends BroadcastReceiver {

	public GrabRefreshReceiver(GrabBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not checked, so any broadcast this receiver is registered for
		// triggers a reload.
		GrabBillFragment.callLoadGrabBills(fragment);
	}

	final GrabBillFragment fragment;
}
