/*
 * Shared success path for customer add, edit and delete replies: it broadcasts a reload to the
 * customer manage list, lets the subclass attach its result, then closes the screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.renlarel.express.activity.customer.AddCustomerActivity;
import com.renlarel.express.activity.fragment.CustomManageFragment;

/**
 * 客户增删改的响应：成功则通知客户列表刷新，交回结果（由子类决定）并关闭界面；失败提示
 */
public abstract class CustomerSavedCallback extends ToastingResultCallback {

	protected CustomerSavedCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	/** 关闭界面前交回的结果 */
	protected abstract void setResult();

	@Override
	protected void onOk(ApiResponse response) {
		// 客户管理列表收到广播后重新加载
		context.sendBroadcast(new Intent(CustomManageFragment.freshDataAction));
		// setResult must run before finish, or the result would not reach the caller when the
		// screen closes.
		setResult();
		activity.finish();
	}

	final AddCustomerActivity activity;
}
