/*
 * Grab-bill task exception reply that reuses ModifyTaskCallback, passing 异常已上报 as its text.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 任务异常（转调度）响应：成功后返回 RESULT_OK
 */
public class FinishTaskCallback extends ModifyTaskCallback {

	public FinishTaskCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress) {
		super(activity, context, showProgress, "异常已上报");
	}
}
