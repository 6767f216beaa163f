/*
 * One row of the report-reason action sheet. On click it closes the sheet, shows the row's reason
 * on the report page and records the reason text and type there. The class is abstract, so each
 * reason is a subclass that supplies its own text and type.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因的一项：显示并记下原因文字与类型
 */
public abstract class ReportReasonListener implements View.OnClickListener {

	final ReportStationActivity activity;
	final ActionSheetDialog dialog;
	private final String reason;
	private final int reasonType;

	protected ReportReasonListener(ReportStationActivity activity, ActionSheetDialog dialog, String reason,
			int reasonType) {
		this.activity = activity;
		this.dialog = dialog;
		this.reason = reason;
		this.reasonType = reasonType;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The label shows the value that setReason returns, which may differ from the raw reason.
		ReportStationActivity.getReasonView(activity).setText(
				ReportStationActivity.setReason(activity, reason));
		ReportStationActivity.setReasonType(activity, reasonType);
	}
}
