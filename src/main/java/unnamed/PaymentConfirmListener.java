/*
 * Confirm handler for the payment input dialog. It closes the dialog, then passes the entered text
 * to the activity's parcel upload.
 */
package unnamed;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * 收款框“确定”：按输入的金额提交包裹
 */
public class PaymentConfirmListener implements InputDialog.ConfirmListener {

	public PaymentConfirmListener(AddBuildTakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		dialog.dismiss();
		// The input string is passed on as entered, with no check here, so an empty string also
		// reaches the upload.
		AddBuildTakeActivity.callUploadParcels(activity, dialog.getInputText());
	}

	final AddBuildTakeActivity activity;
}
