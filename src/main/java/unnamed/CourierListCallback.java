/*
 * Loads the station's couriers into the list screen's shared courier list. In every outcome it
 * then builds a new CourierAdapter over that list and attaches it. On success the list is refilled
 * with head-image paths under the base URL. On a server error or network failure, the earlier
 * contents stay and a toast is shown.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.customer.ListCourierActivity;
import com.renlarel.express.ahibernate.model.CourierModel;
import com.renlarel.express.app.AppContext;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 本站点快递员的响应：解析后以可勾选的列表显示（不显示电话、短信按钮）
 */
public class CourierListCallback extends AsyncResponseHandler {

	public CourierListCallback(ListCourierActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		List<CourierModel> couriers = ListCourierActivity.getCouriers(activity);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				JSONArray data = response.getJSONArray("data");
				// Cleared only after data was read, so an unsuccessful reply keeps the earlier
				// couriers; a JSON error inside the loop leaves a partial list.
				couriers.clear();
				for (int i = 0; i < data.length(); i++) {
					couriers.add(new CourierModel().parseJSON(data.getJSONObject(i).toString(),
							AppContext.baseUrl + "headImage/"));
				}
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
		showList();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
		showList();
	}

	private void showList() {
		// A fresh adapter is stored on the activity each time, where CourierItemClickListener
		// later calls notifyDataSetChanged on it.
		activity.courierAdapter = activity.new CourierAdapter(context, ListCourierActivity.getListView(activity),
				ListCourierActivity.getCouriers(activity), 0, false, true);
		ListCourierActivity.getListView(activity).setAdapter(activity.courierAdapter);
		ListCourierActivity.callUpdateEmptyState(activity);
	}

	final ListCourierActivity activity;
}
