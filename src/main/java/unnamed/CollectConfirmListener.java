/*
 * Confirm on the collection dialog. It stores the entered freight and goods amounts on the
 * activity, closes the dialog and signs for the task with those amounts.
 */
package unnamed;

import com.renlarel.express.activity.SendTaskDetailsActivity;

/**
 * 收款框“确定”：记下实收运费和货款，按实收金额签收
 */
public class CollectConfirmListener implements InputDialog.ConfirmListener {

	final SendTaskDetailsActivity activity;

	public CollectConfirmListener(SendTaskDetailsActivity act) {
		activity = act;
	}

	@Override
	public void onConfirm(InputDialog dialog) {
		// The values returned by the setters are what get sent, not the raw text from the dialog.
		String freight = SendTaskDetailsActivity.setActualFreight(activity, dialog.getFreightText());
		String goods = SendTaskDetailsActivity.setActualGoodsAmount(activity, dialog.getGoodsText());
		dialog.dismiss();
		SendTaskDetailsActivity.doConfirmTaskReceipt(activity, freight, goods);
	}
}
