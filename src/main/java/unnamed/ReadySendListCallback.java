/*
 * Abstract base for one ready-send tab's list request. onResult refills the subclass's tabList
 * from the "data" array. onDone then updates the fragment only while it is attached and still
 * showing the same tab. Subclasses supply the list through tabList.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.ReadySendFragment;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 提货页某一标签的包裹列表响应：填入该标签的列表，当前是该标签时刷新列表、底栏和空白提示
 */
public abstract class ReadySendListCallback extends ApiResultHandler {

	final ReadySendFragment fragment;
	/**
	 * Index of the tab this request loads, compared with the fragment's current tab in onDone.
	 */
	private final int tab;

	public ReadySendListCallback(ReadySendFragment fragment, int tab, Context context, boolean showProgress,
			String message) {
		super(context, showProgress, message);
		this.fragment = fragment;
		this.tab = tab;
	}

	/** 该标签的包裹列表 */
	abstract List<ParcelModel> tabList();

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		List<ParcelModel> list = tabList();
		// The list is cleared first, so a missing or empty "data" array leaves it empty rather
		// than stale.
		list.clear();
		JSONArray data = response.optJSONArray("data");
		// The null check sits in the loop condition, so a missing array means no iterations.
		for (int i = 0; data != null && i < data.length(); i++) {
			// Each element is turned back into a string for ParcelModel.parseJSON. An element that
			// is not an object throws JSONException out of onResult.
			list.add(new ParcelModel().parseJSON(data.getJSONObject(i).toString()));
		}
	}

	@Override
	protected void onDone() {
		// With no activity, the fragment is detached, so none of its views are touched.
		if (fragment.getActivity() == null) {
			return;
		}
		// Pull-to-refresh is ended for any tab. The adapter, bottom bar and empty view are updated
		// only when the tab still matches, so a reply that arrives after the user switches tabs is
		// stored but not shown.
		ReadySendFragment.getListView(fragment).onRefreshComplete();
		if (ReadySendFragment.getTabIndex(fragment) != tab) {
			return;
		}
		if (ReadySendFragment.getAdapter(fragment) != null) {
			ReadySendFragment.getAdapter(fragment).replaceData(tabList());
		}
		ReadySendFragment.callUpdateBottomVisibility(fragment);
		ReadySendFragment.callShowEmptyView(fragment);
	}
}
