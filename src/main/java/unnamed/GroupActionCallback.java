/*
 * Base for the customer-group add, delete and rename callbacks. It keeps the owning activity for
 * subclasses.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 分组增删改的响应：失败时提示
 */
public abstract class GroupActionCallback extends ToastingResultCallback {

	protected GroupActionCallback(ChooseCustomerGroupActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	protected void onOk(ApiResponse response) {
	}

	final ChooseCustomerGroupActivity activity;
}
