/*
 * Assign handler for the quote dialog. It opens the same-station courier list for a result under
 * REQUEST_COURIER and does not dismiss the dialog.
 */
package unnamed;

import com.renlarel.express.activity.ListCourierSameStationActivity;
import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 报价框“指派快递员”：选择同站点快递员（flags 20）
 */
public class QuoteCourierListener implements InputDialog.AssignListener {

	public QuoteCourierListener(GrabBillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAssign(InputDialog dialog) {
		// The result comes back to the activity under REQUEST_COURIER.
		activity.launchActivity(ListCourierSameStationActivity.class, 20, true, GrabBillDetailActivity.REQUEST_COURIER);
	}

	final GrabBillDetailActivity activity;
}
