package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.renlarel.express.zbar.CaptureActivityNew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单号校验响应：单号已被提走（已有派件任务）时弹冲突确认，否则进入下一步
 */
public class BillSubmitCallback extends AsyncResponseHandler {

	final CaptureActivityNew activity;
	final Bundle extras;

	public BillSubmitCallback(CaptureActivityNew activity, Context context, boolean showProgress, Bundle extras) {
		super(context, showProgress);
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message"));
				CaptureActivityNew.setBillNum(activity, "");
				return;
			}
			JSONObject data = front.optJSONObject("data");
			if (data != null && data.optBoolean("hasPickUp")) {
				CaptureActivityNew.callShowConflictDialog(activity);
			} else {
				CaptureActivityNew.callNavigateByType(activity, extras);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络连接失败，请稍后重试");
		CaptureActivityNew.setBillNum(activity, "");
	}
}
