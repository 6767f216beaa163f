package unnamed;

import android.view.View;

import com.renlarel.express.ahibernate.model.ContactModel;

class ContactCallClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	final ContactModel model;

	ContactCallClickListener(ContactAdapter adapter, ContactModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// Starts a call to the contact's mobile through PhoneUtil.
		PhoneUtil.call(adapter.context, model.getMobile());
	}
}
