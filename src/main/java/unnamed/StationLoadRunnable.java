/*
 * Loads the station's couriers in two steps. run() reads the local cache off the main thread. It
 * then posts to the main looper to fill the lists and install the adapter, and only after that
 * asks the server for the current members.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.renlarel.express.activity.fragment.ListCourierSameStationFragment;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.view.SwipeListView;

import java.util.List;

/**
 * 后台线程：先读出本地缓存的本站点快递员，回到主线程显示，再向服务器请求最新名单
 */
public class StationLoadRunnable implements Runnable {

	final ListCourierSameStationFragment fragment;

	public StationLoadRunnable(ListCourierSameStationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		List<CourierModel> cached = null;
		// A failed cache read is logged and treated as no data, so the list and adapter are still
		// set up.
		try {
			cached = ListCourierSameStationFragment.getCourierManager(fragment).queryAll();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		final List<CourierModel> couriers = cached;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// The fragment may have detached while the cache was being read; in that case
				// nothing is shown or requested.
				if (fragment.getActivity() == null) {
					return;
				}
				List<CourierModel> shown = ListCourierSameStationFragment.getCourierList(fragment);
				List<CourierModel> all = ListCourierSameStationFragment.getStationCourierList(fragment);
				if (couriers != null) {
					// The cached couriers go into both the shown list, which backs the adapter,
					// and the full station list.
					shown.addAll(couriers);
					all.addAll(couriers);
				}
				SwipeListView listView = ListCourierSameStationFragment.getListView(fragment);
				CourierAdapter adapter = new CourierAdapter(fragment.getActivity(), listView, shown,
						listView.getRightViewWidth(), true);
				ListCourierSameStationFragment.setAdapter(fragment, adapter);
				listView.setAdapter(adapter);
				ListCourierSameStationFragment.updateEmptyStateOf(fragment);
				ListCourierSameStationFragment.requestStationMembersOf(fragment);
			}
		});
	}
}
