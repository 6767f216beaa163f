/*
 * Cancel handler for the payment input dialog. It only dismisses the dialog; onCancel never reads
 * the stored activity.
 */
package unnamed;

import com.renlarel.express.activity.AddBuildTakeActivity;

/**
 * 收款框“取消”：不提交
 */
public class PaymentCancelListener implements InputDialog.CancelListener {

	public PaymentCancelListener(AddBuildTakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
	}

	final AddBuildTakeActivity activity;
}
