package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.SmsSendSingleActivity;

import org.json.JSONException;

/**
 * 通知过的包裹建成派件任务：成功后关闭单条通知页
 */
public class CreateSendTaskBatchCallback extends AsyncResponseHandler {

	public CreateSendTaskBatchCallback(SmsSendSingleActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				activity.finish();
			} else {
				ToastUtil.show(context, front.optString("message", "派件任务创建失败"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "派件任务创建失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final SmsSendSingleActivity activity;
}
