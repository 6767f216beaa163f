/*
 * On selection, writes the chosen item's label into the add-customer page's type view. Only the
 * label is written; nothing else from the item is kept here.
 */
package unnamed;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 客户类型选择：显示所选类型的文字（提交时按文字换回类型码）
 */
public class TypeSelectListener implements SelectDialog.OnItemSelectListener {

	public TypeSelectListener(AddCustomerActivity act) {
		activity = act;
	}

	@Override
	public void onItemSelected(SelectDialog dialog, SelectDialog.Item item) {
		AddCustomerActivity.getTypeView(activity).setText(item.label);
	}

	final AddCustomerActivity activity;
}
