/*
 * Holds only the fragment. When run, it asks that fragment to request its customers from the
 * server, on whatever thread runs it.
 */
package unnamed;

import com.renlarel.express.activity.fragment.CustomManageFragment;

/**
 * 后台线程：向服务器请求本站点的客户
 */
public class RefreshRunnable implements Runnable {

	final CustomManageFragment fragment;

	public RefreshRunnable(CustomManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		CustomManageFragment.requestCustomers(fragment);
	}
}
