/*
 * Cancel handler for the receive-money dialog. It only dismisses the dialog, and onCancel never
 * reads the stored activity.
 */
package unnamed;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 收款框“取消”：不保存
 */
public class ReceiveCancelListener implements InputDialog.CancelListener {

	public ReceiveCancelListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
	}

	final GrabBillTaskDetailActivity activity;
}
