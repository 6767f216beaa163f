/*
 * Sets up the parent AddSendTaskDoneCallback for the batch send-task form and passes "提货成功" as its
 * success text. All response handling lives in the parent.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;

/**
 * 生成派件任务响应：成功后清空已上传的包裹列表，关闭表单；“下一单”回到扫描，其余也关闭扫描界面
 */
public class SendTaskBatchCallback extends AddSendTaskDoneCallback {

	public SendTaskBatchCallback(AddSendTaskActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress, "提货成功");
	}
}
