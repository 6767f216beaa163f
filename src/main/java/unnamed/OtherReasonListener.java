package unnamed;

import android.view.View;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因"其他"（类型 3）
 */
public class OtherReasonListener implements View.OnClickListener {

	final ReportStationActivity activity;
	final ActionSheetDialog dialog;

	public OtherReasonListener(ReportStationActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ReportStationActivity.getReasonView(activity).setText(
				ReportStationActivity.setReason(activity, "其他"));
		ReportStationActivity.setReasonType(activity, 3);
	}
}
