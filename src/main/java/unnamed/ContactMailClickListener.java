/*
 * Opens an SMS with an empty body to the contact's mobile through PhoneUtil.sendSms, using the
 * ContactAdapter's context.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.ahibernate.model.ContactModel;

class ContactMailClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	final ContactModel model;

	ContactMailClickListener(ContactAdapter adapter, ContactModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		PhoneUtil.sendSms(adapter.context, model.getMobile(), "");
	}

}
