/*
 * Handles the waybill lookup on the single-notice screen: a found parcel id goes straight to
 * creating a send task, and any other reply saves the parcel info first.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.SmsSendSingleActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按运单号查包裹：已有包裹直接建派件任务，没有则先上传包裹信息
 */
public class FindParcelCallback extends AsyncResponseHandler {

	public FindParcelCallback(SmsSendSingleActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		// super runs first, so the base handler's own success work is done before branching.
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			JSONObject data = front.optJSONObject("data");
			// Needs success true, a data object and a non-empty id; e.g. success true with data {}
			// still takes the save path.
			if (front.getBoolean("success") && data != null && data.optString("id").length() > 0) {
				SmsSendSingleActivity.doCreateSendTaskBatch(activity, data.getString("id"));
			} else {
				SmsSendSingleActivity.doSaveParcelInfo(activity, 2);
			}
		} catch (JSONException e) {
			// Reached when content is not JSON or has no success field.
			ToastUtil.show(context, "查询包裹失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A network failure only toasts; neither task creation nor saving is started.
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final SmsSendSingleActivity activity;
}
