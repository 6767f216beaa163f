/*
 * Cancel handler for the money-input dialog: it only dismisses the dialog, so no parcel submission
 * is made.
 */
package unnamed;

import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 收款框“取消”：不提交
 */
public class InputMoneyCancelListener implements InputDialog.CancelListener {

	public InputMoneyCancelListener(TakeTaskDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
	}

	final TakeTaskDetailsActivity activity;
}
