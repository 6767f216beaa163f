package unnamed;

import android.view.View;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因"恶意注册"（类型 1）
 */
public class FraudReasonListener implements View.OnClickListener {

	final ReportStationActivity activity;
	final ActionSheetDialog dialog;

	public FraudReasonListener(ReportStationActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ReportStationActivity.getReasonView(activity).setText(
				ReportStationActivity.setReason(activity, "恶意注册"));
		ReportStationActivity.setReasonType(activity, 1);
	}
}
