/*
 * Report-reason option that passes label "恶意注册" and type 1 to ReportReasonListener, which does the
 * handling.
 */
package unnamed;

import com.renlarel.express.activity.ReportStationActivity;

/**
 * 举报原因"恶意注册"（类型 1）
 */
public class FraudReasonListener extends ReportReasonListener {

	public FraudReasonListener(ReportStationActivity activity, ActionSheetDialog dialog) {
		super(activity, dialog, "恶意注册", 1);
	}
}
