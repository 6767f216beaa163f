/*
 * Handles confirm on the amount input dialog: it closes the dialog and passes the typed text to
 * the task detail page, which saves the parcels.
 */
package unnamed;

import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 收款框“确定”：按输入的金额保存包裹
 */
public class ReceiveConfirmListener implements InputDialog.ConfirmListener {

	public ReceiveConfirmListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		GrabBillTaskDetailActivity.callSaveParcels(activity, dialog.getInputText());
	}

	final GrabBillTaskDetailActivity activity;
}
