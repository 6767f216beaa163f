/*
 * On any button of the confirm-sign dialog, dismisses the activity's confirm dialog and submits
 * the pickup. The which argument is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.CaptureSendActivity;

/**
 * “确认签收？”选“确定”：关闭提示并提交签收
 */
public class SignConfirmListener implements DialogInterface.OnClickListener {

	final CaptureSendActivity activity;

	public SignConfirmListener(CaptureSendActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CaptureSendActivity.getConfirmDialog(activity).dismiss();
		CaptureSendActivity.doSubmitPickup(activity);
	}
}
