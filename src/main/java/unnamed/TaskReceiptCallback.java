/*
 * Fixes the sign-off success text and true as arguments to SendTaskDoneCallback; all behaviour is
 * inherited.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 派件任务签收响应：成功后带 RESULT_OK 关闭详情，并通知派件和提货列表刷新
 */
public class TaskReceiptCallback extends SendTaskDoneCallback {

	public TaskReceiptCallback(SendTaskDetailsActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress, "签收成功", true);
	}
}
