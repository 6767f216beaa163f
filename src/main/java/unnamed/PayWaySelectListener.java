/*
 * Handles a pick in the payment-method SelectDialog. It stores the picked code on the activity,
 * shows its label, shows or hides the freight input, then asks for a new freight quote.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.AddParcelActivity;

/**
 * 选付款方式：记下代码并显示；到付("2")才显示到付运费输入；然后重新询价
 */
public class PayWaySelectListener implements SelectDialog.OnItemSelectListener {

	final AddParcelActivity activity;

	public PayWaySelectListener(AddParcelActivity act) {
		activity = act;
	}

	@Override
	public void onItemSelected(SelectDialog dialog, SelectDialog.Item item) {
		AddParcelActivity.setFreightPayMethod(activity, item.code);
		AddParcelActivity.getPayWayView(activity).setText(item.label);
		AddParcelActivity.getFreightLayout(activity).setVisibility("2".equals(item.code) ? View.VISIBLE : View.GONE);
		// This call comes last so that the new quote uses the pay method stored just above.
		AddParcelActivity.requestFreight(activity);
	}
}
