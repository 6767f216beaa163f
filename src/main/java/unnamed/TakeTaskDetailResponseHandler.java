/*
 * Loads the parcels of one pickup into the pickup detail screen. On a true success flag, the
 * activity's parcel list is refilled from the data array, with each parcel tagged with the receipt
 * id of the screen's pickup model, and a new ParcelListAdapter is installed. Otherwise the server
 * message is toasted. Network failures show a fixed retry toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.MyTakeTaskDetailsActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 取件详情响应：data 为该取件的包裹，填入后显示
 */
public class TakeTaskDetailResponseHandler extends AsyncResponseHandler {

	public TakeTaskDetailResponseHandler(MyTakeTaskDetailsActivity activity, Context context, boolean showProgress,
			String message) {
		super(context, showProgress, message);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				List<ParcelModel> parcels = MyTakeTaskDetailsActivity.getParcels(activity);
				parcels.clear();
				JSONArray array = response.getJSONArray("data");
				ParcelModel parser = new ParcelModel();
				for (int i = 0; i < array.length(); i++) {
					parcels.add(parser.parseBuildParJSON(array.getJSONObject(i).toString(),
							MyTakeTaskDetailsActivity.getTakeModel(activity).getReceiptId()));
				}
				MyTakeTaskDetailsActivity.setParcelAdapter(activity, new ParcelListAdapter(context, parcels, 0));
			} else {
				ToastUtil.show(context, response.optString("message"));
			}
		} catch (JSONException e) {
			// A missing success flag or data array, or a bad item, ends here with only a stack
			// trace. Parcels parsed before the error stay in the cleared list, and no adapter is
			// set.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
	}

	final MyTakeTaskDetailsActivity activity;
}
