/*
 * Passes its own toast text and false as the final flag to the shared SendTaskDoneCallback, which
 * does all the result handling.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 取消提货响应：成功后带 RESULT_OK 关闭详情，并通知派件和提货列表刷新
 */
public class ConfirmPackingCallback extends SendTaskDoneCallback {

	public ConfirmPackingCallback(SendTaskDetailsActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress, "已取消提货", false);
	}
}
