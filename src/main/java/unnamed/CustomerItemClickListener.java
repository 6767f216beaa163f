/*
 * Sends the tapped customer from the customer list back to the screen that opened it, then closes
 * the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlarel.express.activity.customer.ListCustomerActivity;
import com.renlarel.express.ahibernate.model.CustomerModel;

/**
 * 选择客户：把所选客户（customer），以及它的 customerId、customerName 文本返回
 */
public class CustomerItemClickListener implements AdapterView.OnItemClickListener {

	public CustomerItemClickListener(ListCustomerActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item at the tapped position must be a CustomerModel, or the cast throws
		// ClassCastException.
		CustomerModel customer = (CustomerModel) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("customer", customer);
		// customerId goes out as text, so the receiver reads it with getStringExtra rather than as
		// a number.
		data.putExtra("customerId", String.valueOf(customer.getCustomerId()));
		data.putExtra("customerName", customer.getCustomerName());
		// The result is set before finish so that the caller's onActivityResult receives RESULT_OK
		// with these extras.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	final ListCustomerActivity activity;
}
