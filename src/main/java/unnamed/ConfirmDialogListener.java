/*
 * Click handler for the fee confirmation dialog. It always closes the activity's own confirm
 * dialog. It submits the collected freight and payment only for the positive button, so any other
 * button just closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 收费确认框：确定后提交实收运费和货款
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final SendTaskDetailsActivity activity;

	public ConfirmDialogListener(SendTaskDetailsActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed through the activity's accessor, not through the dialog argument.
		SendTaskDetailsActivity.getConfirmDialog(activity).dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			SendTaskDetailsActivity.doSubmitCollection(activity);
		}
	}
}
