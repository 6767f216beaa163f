/*
 * Passes its own toast text and false as the final flag to the shared SendTaskDoneCallback, which
 * does all the result handling.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 提货确认响应：成功后带 RESULT_OK 关闭详情，并通知派件和提货列表刷新
 */
public class CreateSendTaskCallback extends SendTaskDoneCallback {

	public CreateSendTaskCallback(SendTaskDetailsActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress, "提货成功", false);
	}
}
