/*
 * Handles the parcel upload reply for two callers, the send-task page and the single SMS page. On
 * success it reads the comma-separated parcelIds. The SMS page then creates send tasks, while the
 * send-task page assigns a courier in assign mode and submits the waybill otherwise. Rejections,
 * parse errors and network failures close the send-task page's loading dialog.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.SmsSendSingleActivity;

import org.json.JSONException;

/**
 * 包裹上传响应，返回的 parcelIds（逗号分隔）交给下一步：
 * 分派模式改派给所选快递员，其他模式生成派件任务；短信界面也生成派件任务
 */
public class SaveParcelCallback extends ApiResultHandler {

	final AddSendTaskActivity activity;
	final SmsSendSingleActivity smsActivity;
	final int mode;

	public SaveParcelCallback(AddSendTaskActivity act, Context context, boolean showProgress, int mode) {
		super(context, showProgress);
		activity = act;
		smsActivity = null;
		this.mode = mode;
	}

	public SaveParcelCallback(SmsSendSingleActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = null;
		smsActivity = act;
		// Each constructor sets exactly one of activity and smsActivity to non-null.
		mode = 0;
	}

	@Override
	protected void onResult(ApiResponse front) throws JSONException {
		String parcelIds = front.getJSONObject("data").getString("parcelIds");
		// The SMS source is checked first because activity is null there, and mode matters only
		// for the send-task page.
		if (smsActivity != null) {
			SmsSendSingleActivity.doCreateSendTaskBatch(smsActivity, parcelIds);
		} else if (mode == AddSendTaskActivity.assignMode) {
			AddSendTaskActivity.callAssignCourier(activity, parcelIds);
		} else {
			AddSendTaskActivity.callSubmitWaybill(activity, parcelIds);
		}
	}

	@Override
	protected void onRejected(ApiResponse response) {
		// The base rejection handling runs first, then the loading dialog is closed.
		super.onRejected(response);
		dismissLoading();
	}

	@Override
	protected void onParseError(JSONException e) {
		e.printStackTrace();
		ToastUtil.show(context, "包裹上传失败");
		dismissLoading();
	}

	@Override
	protected void onNetworkFailed() {
		dismissLoading();
	}

	private void dismissLoading() {
		// For the SMS source there is no loading dialog to close here.
		if (activity != null) {
			AddSendTaskActivity.getLoadingDialog(activity).dismiss();
		}
	}
}
