/*
 * Turns a grab-bill list response into GrabBillInfo objects. It installs them as the fragment's
 * list with a new adapter. onDone ends the pull-to-refresh and updates the empty view.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.GrabBillFragment;
import com.renlarel.express.entity.GrabBillInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单列表响应：解析订单，重建列表
 */
public class GrabBillListHandler extends ApiResultHandler {

	public GrabBillListHandler(GrabBillFragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		// A new list is built for every response, so old orders are replaced, not merged.
		List<GrabBillInfo> bills = new ArrayList<GrabBillInfo>();
		JSONArray array = response.getJSONArray("data");
		GrabBillInfo parser = new GrabBillInfo();
		for (int i = 0; i < array.length(); i++) {
			bills.add(parser.parseJSON(array.getJSONObject(i).toString()));
		}
		// The list is stored in the fragment before the adapter is built, so both hold the same
		// bills.
		GrabBillFragment.setGrabBills(fragment, bills);
		// setAdapter records the new adapter on the fragment and returns it, so the ListView and
		// the fragment share one adapter.
		GrabBillFragment.getListView(fragment).setAdapter(
				GrabBillFragment.setAdapter(fragment, fragment.new GrabBillAdapter(context, bills)));
	}

	@Override
	protected void onDone() {
		GrabBillFragment.getListView(fragment).onRefreshComplete();
		GrabBillFragment.callShowEmptyView(fragment);
	}

	final GrabBillFragment fragment;
}
