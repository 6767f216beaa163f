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
public class HistoryCallback extends AsyncResponseHandler {

	public HistoryCallback(HistoryListTakefragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				ArrayList list = HistoryListTakefragment.getTakeHistoryList(fragment);
				list.clear();
				JSONArray array = response.getJSONArray("data");
				TakeHistoryEntity parser = new TakeHistoryEntity();
				for (int i = 0; i < array.length(); i++) {
					list.add(parser.parseJSON(array.getJSONObject(i).toString()));
				}
				if (fragment.adapter == null) {
					fragment.adapter = fragment.new TakeHistoryAdapter(context, list);
					HistoryListTakefragment.getListView(fragment).setAdapter(fragment.adapter);
				} else {
					fragment.adapter.replaceData(list);
				}
				HistoryListTakefragment.getSignNumView(fragment).setText(String.valueOf(list.size()));
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finishLoading();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
		finishLoading();
	}

	private void finishLoading() {
		fragment.refreshing = false;
		HistoryListTakefragment.getListView(fragment).onRefreshComplete();
		HistoryListTakefragment.showEmptyViewOf(fragment);
	}

	final HistoryListTakefragment fragment;
}
