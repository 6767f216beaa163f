/*
 * Report reason for wrong station information; it passes its label and type 2 to
 * ReportReasonListener.
 */
package unnamed;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因"站点信息错误"（类型 2）
 */
public class StationErrorListener extends ReportReasonListener {

	public StationErrorListener(ReportStationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "站点信息错误", 2);
	}
}
