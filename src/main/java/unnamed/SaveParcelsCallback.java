/*
 * After a grabbed task's parcels are saved, tells the task detail page to complete the task. The
 * reply content is not read, and failures are left to ApiResultHandler.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 包裹保存响应：保存成功后完成任务
 */
public class SaveParcelsCallback extends ApiResultHandler {

	public SaveParcelsCallback(GrabBillTaskDetailActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void onResult(ApiResponse response) {
		GrabBillTaskDetailActivity.callCompleteTask(activity);
	}

	final GrabBillTaskDetailActivity activity;
}
