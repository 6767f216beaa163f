package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.ahibernate.model.ParcelModel;

import org.json.JSONException;

/**
 * 按运单号查包裹详情：找到时记下包裹并填表；没找到（新包裹）时表单留空
 */
public class ParcelDetailCallback extends AsyncResponseHandler {

	final AddSendTaskActivity activity;

	public ParcelDetailCallback(AddSendTaskActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success") && front.optJSONObject("data") != null) {
				activity.parcel = new ParcelModel().parseJsonParcel(front.getJSONObject("data").toString());
				AddSendTaskActivity.callFillForm(activity, activity.parcel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
