/*
 * Reassign-courier response. It reuses AddSendTaskDoneCallback for the same activity, with its own
 * success text.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.AddSendTaskActivity;

/**
 * 改派快递员响应：成功后清空已上传的包裹列表，关闭表单；“下一单”回到扫描，其余也关闭扫描界面
 */
public class ChangeSendPersonCallback extends AddSendTaskDoneCallback {

	public ChangeSendPersonCallback(AddSendTaskActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress, "分派成功");
	}
}
