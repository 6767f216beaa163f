/*
 * Confirm handler for the same conflict dialog, again bound to one screen per constructor. After
 * dismissing, the scan-send screen resubmits the bill with IS_COPY and the capture screen
 * navigates with its current extras. For the add-task screen nothing more happens, so its form
 * stays open.
 */
package unnamed;

import com.renlarel.express.activity.AddSendTaskActivity;
import com.renlarel.express.activity.CaptureSendActivity;
import com.renlarel.express.zbar.CaptureActivityNew;

/**
 * 包裹号码冲突框选“确认”：提货表单继续填写；扫描派件按复制方式重新提交；扫描界面照常进入下一步
 */
public class ConflictConfirmListener implements InputDialog.ConfirmListener {

	/** 冲突时重新提交的 isCopy 值：确认接走已有包裹 */
	public static final String IS_COPY = "1";

	final AddSendTaskActivity addActivity;
	final CaptureSendActivity sendActivity;
	final CaptureActivityNew captureActivity;

	public ConflictConfirmListener(AddSendTaskActivity act) {
		addActivity = act;
		sendActivity = null;
		captureActivity = null;
	}

	public ConflictConfirmListener(CaptureSendActivity act) {
		addActivity = null;
		sendActivity = act;
		captureActivity = null;
	}

	public ConflictConfirmListener(CaptureActivityNew act) {
		addActivity = null;
		sendActivity = null;
		captureActivity = act;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		// Branch order does not matter: each constructor sets at most one of the three fields.
		if (sendActivity != null) {
			CaptureSendActivity.resubmitBill(sendActivity, IS_COPY);
		} else if (captureActivity != null) {
			CaptureActivityNew.callNavigateByType(captureActivity, CaptureActivityNew.getExtras(captureActivity));
		}
	}
}
