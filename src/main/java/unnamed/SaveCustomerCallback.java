/*
 * Handles the customer-name check: on success it tells the add-customer page to submit the new
 * customer. Other outcomes are left to ToastingResultCallback.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 客户名称校验的响应：名称未被使用则提交新增客户，否则提示
 */
public class SaveCustomerCallback extends ToastingResultCallback {

	public SaveCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse response) {
		AddCustomerActivity.callSubmitNewCustomer(activity);
	}

	final AddCustomerActivity activity;
}
