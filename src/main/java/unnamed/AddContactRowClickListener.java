/*
 * On click, stores the clicked row's index on the activity and opens the system contact picker for
 * a result under REQUEST_PICK_CONTACT, so the result handler knows which row to fill.
 */
package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 联系人行的通讯录按钮：记下按钮所在行的序号（行的 tag），再打开通讯录选人
 */
public class AddContactRowClickListener implements View.OnClickListener {

	public AddContactRowClickListener(AddCustomerActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// The button's direct parent must carry an Integer tag; any other tag type makes this cast
		// throw.
		activity.pendingContactIndex = (Integer) ((View) v.getParent()).getTag();
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		activity.startActivityForResult(intent, AddCustomerActivity.REQUEST_PICK_CONTACT);
	}

	final AddCustomerActivity activity;
}
