/*
 * After the parcel submission succeeds, completes the pickup task on the details screen; the
 * response body is not read.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 包裹提交响应：提交成功后完成取件任务
 */
public class SubmitParcelsCallback extends ApiResultHandler {

	public SubmitParcelsCallback(TakeTaskDetailsActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onResult(ApiResponse response) {
		TakeTaskDetailsActivity.callCompleteTask(activity);
	}

	final TakeTaskDetailsActivity activity;
}
