/*
 * Reloads the grab-bill list when run, so the reload can be handed to anything that takes a
 * Runnable.
 */
package unnamed;

import com.renlarel.express.activity.fragment.GrabBillFragment;

/**
 * 抢单列表加载线程
 */
public class GrabBillWorker implements Runnable {

	public GrabBillWorker(GrabBillFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		GrabBillFragment.callLoadGrabBills(fragment);
	}

	final GrabBillFragment fragment;
}
