/*
 * Row button handler that keeps the adapter and that row's contact. On click it sends an SMS
 * through PhoneUtil, using the adapter's context.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.ahibernate.model.ContactModel;

/**
 * 客户详情联系人行的短信按钮：给联系人手机发短信（正文为空）
 */
public class ContactSmsClickListener implements View.OnClickListener {

	public ContactSmsClickListener(CustomerDetailActivity.ContactAdapter adapter, ContactModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// The mobile is read at click time, so later changes to the model are used.
		PhoneUtil.sendSms(adapter.context, model.getMobile(), "");
	}

	final CustomerDetailActivity.ContactAdapter adapter;
	final ContactModel model;
}
