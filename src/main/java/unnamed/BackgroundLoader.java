/*
 * Runnable that moves to the main thread and attaches a new parcel adapter over the fragment's
 * wait list to its list view, then starts loading waiting tasks.
 */
package unnamed;

import com.renlarel.express.activity.fragment.ReadySendFragment;

/**
 * 提货界面的加载线程：回到主线程建好待提列表的适配器后，再向服务器请求待提包裹
 */
public class BackgroundLoader implements Runnable {

	final ReadySendFragment fragment;

	public BackgroundLoader(ReadySendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Without a hosting Activity there is no UI thread to post to, so nothing happens.
		if (fragment.mainActivity == null) {
			return;
		}
		fragment.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter wraps the current wait list, and the value returned by setAdapter is
				// the one given to the list view.
				ReadySendFragment.ParcelAdapter adapter = ReadySendFragment.setAdapter(fragment,
						fragment.new ParcelAdapter(fragment.mainActivity, ReadySendFragment.getWaitList(fragment)));
				ReadySendFragment.getListView(fragment).setAdapter(adapter);
				// The load starts only after the adapter is attached.
				ReadySendFragment.callLoadWaitTasks(fragment);
			}
		});
	}
}
