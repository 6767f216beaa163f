/*
 * Turns the send-history response into the fragment's entity list and refreshes the screen.
 * onSuccess clears the shared list and fills it from the data array when success is true;
 * otherwise it shows the server message. onFailure keeps whatever the list already holds. Both
 * paths end in showEntities, which counts statuses, rebuilds the adapter and ends the
 * pull-to-refresh.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.HistoryListSendfragment;
import com.renlarel.express.entity.SendHistoryEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 派件记录响应：填入列表，统计签收和异常数，没有记录时显示空白提示
 */
public class SendHistoryHandler extends AsyncResponseHandler {

	final HistoryListSendfragment fragment;

	public SendHistoryHandler(HistoryListSendfragment fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		ArrayList<SendHistoryEntity> entities = HistoryListSendfragment.getEntities(fragment);
		// The list is cleared before parsing, so a rejected response shows no entries rather than
		// the previous ones.
		entities.clear();
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				JSONArray data = front.optJSONArray("data");
				// A missing data array is treated as no entries.
				for (int i = 0; data != null && i < data.length(); i++) {
					entities.add(new SendHistoryEntity().parseJSON(data.getJSONObject(i).toString()));
				}
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showEntities(entities);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
		showEntities(HistoryListSendfragment.getEntities(fragment));
	}

	private void showEntities(ArrayList<SendHistoryEntity> entities) {
		// A detached fragment has no activity, so its views are left alone.
		if (fragment.getActivity() == null) {
			return;
		}
		int signed = 0;
		int exceptions = 0;
		for (SendHistoryEntity entity : entities) {
			// Status 0 counts as signed and status 1 as an exception. An entry with any other
			// status stays in the list but is in neither count.
			if (entity.getStatus() == 0) {
				signed++;
			} else if (entity.getStatus() == 1) {
				exceptions++;
			}
		}
		HistoryListSendfragment.getSignNumView(fragment).setText(String.valueOf(signed));
		HistoryListSendfragment.getExceptionNumView(fragment).setText(String.valueOf(exceptions));
		fragment.adapter = fragment.new SendHistoryAdapter(fragment.mainActivity, entities);
		HistoryListSendfragment.getListView(fragment).setAdapter(fragment.adapter);
		HistoryListSendfragment.getListView(fragment).onRefreshComplete();
		HistoryListSendfragment.callShowEmptyView(fragment);
	}
}
