package unnamed;

import android.view.View;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因"站点信息错误"（类型 2）
 */
public class StationErrorListener implements View.OnClickListener {

	final ReportStationActivity activity;
	final ActionSheetDialog dialog;

	public StationErrorListener(ReportStationActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ReportStationActivity.getReasonView(activity).setText(
				ReportStationActivity.setReason(activity, "站点信息错误"));
		ReportStationActivity.setReasonType(activity, 2);
	}
}
