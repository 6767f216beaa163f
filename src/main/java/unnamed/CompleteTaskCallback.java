/*
 * Finish-with-result response for completing a pickup task. The public constructor supplies the
 * fixed success text to the base class, and ownerLoadingDialog hands it the detail screen's
 * loading dialog.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 完成取件任务响应：成功后返回 RESULT_OK
 */
public class CompleteTaskCallback extends FinishWithResultCallback {

	public CompleteTaskCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress) {
		this(activity, context, showProgress, "任务已完成");
	}

	/** 成功提示为 successText */
	CompleteTaskCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress, String successText) {
		super(activity, context, showProgress, successText);
		// Assigned after super returns, so the field is still null if the base constructor itself
		// calls ownerLoadingDialog.
		this.activity = activity;
	}

	@Override
	protected LoadingDialog ownerLoadingDialog() {
		return TakeTaskDetailsActivity.getLoadingDialog(activity);
	}

	final TakeTaskDetailsActivity activity;
}
