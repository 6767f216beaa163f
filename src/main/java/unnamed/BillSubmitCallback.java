/*
 * Handles the bill number check. A data object with hasPickUp true opens the conflict dialog, and
 * any other accepted result moves on with the saved extras. A rejection or a network failure
 * empties the bill number field.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.renlarel.express.zbar.CaptureActivityNew;

import org.json.JSONObject;

/**
 * 单号校验响应：单号已被提走（已有派件任务）时弹冲突确认，否则进入下一步
 */
public class BillSubmitCallback extends ApiResultHandler {

	final CaptureActivityNew activity;
	final Bundle extras;

	public BillSubmitCallback(CaptureActivityNew activity, Context context, boolean showProgress, Bundle extras) {
		super(context, showProgress);
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	protected void onResult(ApiResponse front) {
		JSONObject data = front.optJSONObject("data");
		// optBoolean gives false when the key is missing, so a response without hasPickUp goes
		// straight to the next step.
		if (data != null && data.optBoolean("hasPickUp")) {
			CaptureActivityNew.callShowConflictDialog(activity);
		} else {
			CaptureActivityNew.callNavigateByType(activity, extras);
		}
	}

	@Override
	protected void onRejected(ApiResponse front) {
		super.onRejected(front);
		// The field is emptied after the parent's rejection handling has run.
		CaptureActivityNew.setBillNum(activity, "");
	}

	@Override
	protected void onNetworkFailed() {
		CaptureActivityNew.setBillNum(activity, "");
	}
}
