/*
 * Listens both to the action popup's items and to the reason list that it opens. The first item
 * completes the task at once. Any other item opens an AlertDialog, and the reason picked there is
 * reported as an exception with its matching code and label.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.renlarel.express.R;
import com.renlarel.express.activity.grabbill.GrabBillTaskDetailActivity;

/**
 * 抢单任务未扫单完成时的弹窗：“任务完成(未扫单)”直接完成任务；“任务异常”选择异常原因后转调度
 */
public class PopupActionListener implements View.OnClickListener, DialogInterface.OnClickListener {

	public PopupActionListener(GrabBillTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup is closed first, whichever item was clicked.
		GrabBillTaskDetailActivity.getActionPopup(activity).dismiss();
		if (v.getId() == R.id.popup_first_item) {
			GrabBillTaskDetailActivity.callShowLoadingDialog(activity);
			GrabBillTaskDetailActivity.callCompleteTask(activity);
		} else {
			// Passing this as the item listener sends the chosen index to onClick(DialogInterface,
			// int).
			new AlertDialog.Builder(activity).setTitle("异常原因").setItems(ExceptionReasons.LABELS, this).show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GrabBillTaskDetailActivity.callShowLoadingDialog(activity);
		// which indexes both arrays, so CODES and LABELS must keep the same length and order.
		GrabBillTaskDetailActivity.callReportException(activity, ExceptionReasons.CODES[which],
				ExceptionReasons.LABELS[which]);
	}

	final GrabBillTaskDetailActivity activity;
}
