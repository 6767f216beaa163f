/*
 * Passes a fixed failure text to FailTextCallback. Once onOk runs, it only finishes the
 * single-notice screen and shows no toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.SmsSendSingleActivity;

/**
 * 通知过的包裹建成派件任务：成功后关闭单条通知页
 */
public class CreateSendTaskBatchCallback extends FailTextCallback {

	public CreateSendTaskBatchCallback(SmsSendSingleActivity act, Context context, boolean showProgress) {
		super(context, showProgress, "派件任务创建失败");
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse front) {
		activity.finish();
	}

	final SmsSendSingleActivity activity;
}
