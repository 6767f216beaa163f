/*
 * Handler for a contact row's right pane. After collapsing the open row, it starts
 * AddContactActivity in edit mode with the ContactModel as the serializable "contact" extra, and
 * expects the result under request code 17.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlarel.express.activity.customer.AddContactActivity;
import com.renlarel.express.activity.customer.ContactManagerActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

class ContactRowClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	final ContactModel model;

	ContactRowClickListener(ContactAdapter adapter, ContactModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		adapter.listView.closeItem(adapter.listView.openedItem); // 展开行关闭

		Intent intent = new Intent(adapter.context, AddContactActivity.class);
		intent.addFlags(AddContactActivity.EDIT_MODE);
		Bundle bundle = new Bundle();
		bundle.putSerializable("contact", model);
		intent.putExtras(bundle);

		// The adapter must be built with a ContactManagerActivity as its context; any other
		// context makes this cast throw ClassCastException.
		ContactManagerActivity act = (ContactManagerActivity) adapter.context;
		act.startActivityForResult(intent, 17);
	}

}
