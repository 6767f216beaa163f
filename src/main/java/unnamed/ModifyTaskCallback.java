/*
 * Task-completion response handler that reuses FinishWithResultCallback and only adds the detail
 * screen's loading dialog.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 完成任务响应：成功后返回 RESULT_OK
 */
public class ModifyTaskCallback extends FinishWithResultCallback {

	public ModifyTaskCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress) {
		// The public constructor fixes the success text, and the package-private one lets callers
		// in this package pass their own.
		this(activity, context, showProgress, "任务已完成");
	}

	/** 成功提示为 successText */
	ModifyTaskCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress, String successText) {
		super(activity, context, showProgress, successText);
		this.activity = activity;
	}

	@Override
	protected LoadingDialog ownerLoadingDialog() {
		// Gives the parent the detail activity's own loading dialog, read through a static
		// accessor.
		return GrabBillTaskDetailActivity.getLoadingDialog(activity);
	}

	final GrabBillTaskDetailActivity activity;
}
