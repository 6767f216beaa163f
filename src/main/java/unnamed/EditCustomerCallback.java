/*
 * Customer-edit reply: after the shared refresh, returns the customer being saved under
 * customer_edit with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 修改客户的响应：成功则通知客户列表刷新，把修改后的客户以 customer_edit 返回详情界面；失败提示
 */
public class EditCustomerCallback extends CustomerSavedCallback {

	public EditCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}

	@Override
	protected void setResult() {
		Intent data = new Intent();
		// The extra is the customer object the screen was saving, so the caller gets the edited
		// values back.
		data.putExtra("customer_edit", AddCustomerActivity.getSavingCustomer(activity));
		activity.setResult(Activity.RESULT_OK, data);
	}
}
