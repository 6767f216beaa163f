/*
 * Replaces the take-history list with the response's "data" records and shows how many there are.
 * onDone ends the refresh state.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.HistoryListTakefragment;
import com.renlarel.express.entity.TakeHistoryEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 取件记录响应：填入记录列表、显示取件数
 */
public class HistoryCallback extends ApiResultHandler {

	public HistoryCallback(HistoryListTakefragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		ArrayList list = HistoryListTakefragment.getTakeHistoryList(fragment);
		// The existing list is cleared and refilled in place, so the adapter's list and the
		// fragment's list stay the same object.
		list.clear();
		JSONArray array = response.getJSONArray("data");
		TakeHistoryEntity parser = new TakeHistoryEntity();
		for (int i = 0; i < array.length(); i++) {
			list.add(parser.parseJSON(array.getJSONObject(i).toString()));
		}
		// The adapter is created once; later responses hand it the refreshed list through
		// replaceData.
		if (fragment.adapter == null) {
			fragment.adapter = fragment.new TakeHistoryAdapter(context, list);
			HistoryListTakefragment.getListView(fragment).setAdapter(fragment.adapter);
		} else {
			fragment.adapter.replaceData(list);
		}
		// The count shown is the number of records just parsed.
		HistoryListTakefragment.getSignNumView(fragment).setText(String.valueOf(list.size()));
	}

	@Override
	protected void onDone() {
		// refreshing is cleared before the pull-to-refresh completes, so another refresh can
		// start.
		fragment.refreshing = false;
		HistoryListTakefragment.getListView(fragment).onRefreshComplete();
		HistoryListTakefragment.showEmptyViewOf(fragment);
	}

	final HistoryListTakefragment fragment;
}
