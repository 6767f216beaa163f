/*
 * Confirm handler for the money-input dialog: it closes the dialog, then passes the typed text to
 * the activity's parcel submission.
 */
package unnamed;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 收款框“确定”：按输入的金额提交包裹
 */
public class InputMoneyConfirmListener implements InputDialog.ConfirmListener {

	public InputMoneyConfirmListener(TakeTaskDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		// The text goes over as a raw string, and this listener does no parsing or checking of the
		// amount itself.
		TakeTaskDetailsActivity.callSubmitParcels(activity, dialog.getInputText());
	}

	final TakeTaskDetailsActivity activity;
}
