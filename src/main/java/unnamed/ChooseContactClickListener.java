/*
 * Contact-book button on an existing contact row. It behaves exactly like
 * AddContactRowClickListener and adds nothing.
 */
package unnamed;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 已有联系人行的通讯录按钮，与新增行相同
 */
public class ChooseContactClickListener extends AddContactRowClickListener {

	public ChooseContactClickListener(AddCustomerActivity act) {
		super(act);
	}
}
