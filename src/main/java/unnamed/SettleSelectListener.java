/*
 * Shows the chosen settlement option's label in the activity's settlement field; the item's code
 * is not stored here.
 */
package unnamed;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 结算方式选择：显示所选方式的文字（提交时按文字换回结算码）
 */
public class SettleSelectListener implements SelectDialog.OnItemSelectListener {

	public SettleSelectListener(AddCustomerActivity act) {
		activity = act;
	}

	@Override
	public void onItemSelected(SelectDialog dialog, SelectDialog.Item item) {
		AddCustomerActivity.getSettlementTypeView(activity).setText(item.label);
	}

	final AddCustomerActivity activity;
}
