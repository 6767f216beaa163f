/*
 * Opens the customer detail screen for the customer this row was built with, starting it from the
 * adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.express.activity.customer.CustomerDetailActivity;
import com.renlarel.express.activity.fragment.CustomManageFragment;
import com.renlarel.express.ahibernate.model.CustomerModel;

/**
 * 点搜索结果里的客户：打开客户详细资料
 */
public class ItemClickListener implements View.OnClickListener {

	final CustomManageFragment.CustomerAdapter adapter;
	final CustomerModel model;

	public ItemClickListener(CustomManageFragment.CustomerAdapter adapter, CustomerModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CustomerDetailActivity.class);
		// The whole model goes in as the "customer" extra, so CustomerModel has to fit one of
		// Intent's putExtra overloads, such as Serializable or Parcelable.
		intent.putExtra("customer", model);
		adapter.context.startActivity(intent);
	}
}
