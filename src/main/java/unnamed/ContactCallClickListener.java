/*
 * Dials a contact's mobile through PhoneUtil.call. Each constructor copies only the adapter's
 * context and the model, so one handler serves ContactAdapter rows and the contact rows of
 * CustomerDetailActivity's own adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

public class ContactCallClickListener implements View.OnClickListener {

	final Context context;
	final ContactModel model;

	ContactCallClickListener(ContactAdapter adapter, ContactModel model) {
		this.context = adapter.context;
		this.model = model;
	}

	/** 客户详情的联系人行 */
	public ContactCallClickListener(CustomerDetailActivity.ContactAdapter adapter, ContactModel model) {
		this.context = adapter.context;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		PhoneUtil.call(context, model.getMobile());
	}
}
