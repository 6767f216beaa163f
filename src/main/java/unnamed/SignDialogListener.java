/*
 * Confirms signing a send task. Any button dismisses the dialog, but only the positive button goes
 * on.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.SendTaskDetailsActivity;
import com.renlarel.express.ahibernate.model.Task;

/**
 * 派件任务“确认签收？”：确定后，有应收运费或货款时先弹收款框，否则直接签收
 */
public class SignDialogListener implements DialogInterface.OnClickListener {

	final SendTaskDetailsActivity activity;

	public SignDialogListener(SendTaskDetailsActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		Task task = SendTaskDetailsActivity.getTask(activity);
		// If either amount is above zero, payment must be collected first. With both at zero or
		// less, the receipt is confirmed with two empty strings.
		if (task.getShouldTotalFreight() > 0 || task.getShouldTotalGoodsAmount() > 0) {
			SendTaskDetailsActivity.showCollectDialog(activity);
		} else {
			SendTaskDetailsActivity.doConfirmTaskReceipt(activity, "", "");
		}
	}
}
