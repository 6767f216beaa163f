/*
 * Confirm handler for the too-few-parcels prompt, bound to either the take-task or the grab-bill
 * screen. After dismissing, it starts the parcel scanner. The take-task screen passes true and its
 * capture request code; the grab-bill screen passes false and -1.
 */
package unnamed;

import com.renlarel.express.activity.TakeTaskDetailsActivity;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 包裹数不足时选“继续添加”：打开扫描添加包裹
 */
public class ContinueAddListener implements InputDialog.ConfirmListener {

	public ContinueAddListener(TakeTaskDetailsActivity activity) {
		this.takeActivity = activity;
		this.grabActivity = null;
	}

	public ContinueAddListener(GrabBillTaskDetailActivity activity) {
		this.takeActivity = null;
		this.grabActivity = activity;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		if (takeActivity != null) {
			CaptureActivityNew.start(takeActivity, true, TakeTaskDetailsActivity.REQUEST_CODE_CAPTURE,
					CaptureActivityNew.TYPE_TASK_PARCEL);
		} else {
			CaptureActivityNew.start(grabActivity, false, -1, CaptureActivityNew.TYPE_TASK_PARCEL);
		}
	}

	final TakeTaskDetailsActivity takeActivity;
	final GrabBillTaskDetailActivity grabActivity;
}
