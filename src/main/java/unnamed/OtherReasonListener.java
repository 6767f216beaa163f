/*
 * Report-reason option labelled "其他" with type 3; its click handling comes from
 * ReportReasonListener.
 */
package unnamed;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因"其他"（类型 3）
 */
public class OtherReasonListener extends ReportReasonListener {

	public OtherReasonListener(ReportStationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "其他", 3);
	}
}
