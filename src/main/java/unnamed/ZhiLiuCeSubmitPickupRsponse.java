/*
 * Handles the reply to signing a scanned parcel. It toasts, deletes the parcel's local send task
 * when there is one, broadcasts so SendFragment refreshes, and finishes the form.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.activity.fragment.SendFragment;
import com.renlarel.express.ahibernate.model.Task;

/**
 * 扫描派件“签收”的响应：成功后本地去掉包裹所在的派件任务，关闭表单，回到扫描继续下一单
 */
public class ZhiLiuCeSubmitPickupRsponse extends ApiResultHandler {

	final CaptureSendActivity activity;

	public ZhiLiuCeSubmitPickupRsponse(CaptureSendActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onResult(ApiResponse front) {
		ToastUtil.show(context, "签收成功");
		// A sendTaskId of 0 means the parcel has no task, so nothing is deleted. The Task is built
		// with only its id, which is enough to name the row for TaskDao.delete.
		if (activity.parcelModel != null && activity.parcelModel.getSendTaskId() != 0) {
			Task task = new Task();
			task.setTaskId(activity.parcelModel.getSendTaskId());
			new TaskDao(context).delete(task);
		}
		// The broadcast is sent whether or not a task was deleted.
		context.sendBroadcast(new Intent(SendFragment.ACTION));
		activity.finish();
	}
}
