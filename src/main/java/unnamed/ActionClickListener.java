/*
 * Handles the take-task action popup and the reason list that follows from it. The first popup
 * item shows a loading dialog and completes the task; any other item opens a list of exception
 * reasons, and picking one shows loading and reports the exception with that reason.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.renlarel.express.R;
import com.renlarel.express.activity.TakeTaskDetailsActivity;

/**
 * 取件任务未扫单完成时的弹窗：“完成任务(未扫单)”直接完成任务；“异常处理”选择异常原因后上报
 */
public class ActionClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

	public ActionClickListener(TakeTaskDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup is closed first on every click, whichever item was tapped.
		TakeTaskDetailsActivity.getActionPopup(activity).dismiss();
		if (v.getId() == R.id.popup_first_item) {
			TakeTaskDetailsActivity.callShowLoadingDialog(activity);
			TakeTaskDetailsActivity.callCompleteTask(activity);
		} else {
			// Passing this as the list listener routes the pick to the dialog onClick below.
			new AlertDialog.Builder(activity).setTitle("异常原因").setItems(ExceptionReasons.LABELS, this).show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TakeTaskDetailsActivity.callShowLoadingDialog(activity);
		// The same index is used in CODES and LABELS, so the two arrays must stay in the same
		// order and length.
		TakeTaskDetailsActivity.callReportException(activity, ExceptionReasons.CODES[which], ExceptionReasons.LABELS[which]);
	}

	final TakeTaskDetailsActivity activity;
}
