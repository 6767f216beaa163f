/*
 * Cancel handler for the detail-page quote dialog. It keeps nothing from the activity and only
 * dismisses the dialog.
 */
package unnamed;

import com.renlarel.express.activity.grabbill.GrabBillDetailActivity;

/**
 * 报价框“取消”
 */
public class QuoteCancelListener implements InputDialog.CancelListener {

	public QuoteCancelListener(GrabBillDetailActivity activity) {
	}

	@Override
	public void onCancel(InputDialog dialog) {
		dialog.dismiss();
	}
}
