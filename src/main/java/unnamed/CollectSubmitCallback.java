/*
 * Response to submitting a dispatch task's charges. It is SendTaskDoneCallback with its own
 * success text and the flag set to true.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 派件任务收费提交响应：成功后带 RESULT_OK 关闭详情，并通知派件和提货列表刷新
 */
public class CollectSubmitCallback extends SendTaskDoneCallback {

	public CollectSubmitCallback(SendTaskDetailsActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress, "提交成功", true);
	}
}
