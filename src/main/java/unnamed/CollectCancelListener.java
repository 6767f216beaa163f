/*
 * Cancel on the collection dialog. It closes the activity's collect dialog and sends no receipt.
 */
package unnamed;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 收款框“取消”：只关闭收款框，不签收
 */
public class CollectCancelListener implements InputDialog.CancelListener {

	final SendTaskDetailsActivity activity;

	public CollectCancelListener(SendTaskDetailsActivity act) {
		activity = act;
	}

	@Override
	public void onCancel(InputDialog dialog) {
		SendTaskDetailsActivity.getCollectDialog(activity).dismiss();
	}
}
