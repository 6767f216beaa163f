/*
 * Customer-delete reply: reuses the shared refresh-and-close path and hands back
 * REQUEST_CODE_EXTRA as the result code.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 删除客户的响应：成功则通知客户列表刷新，以 REQUEST_CODE_EXTRA 返回（详情界面随之关闭）；失败提示
 */
public class DeleteCustomerCallback extends CustomerSavedCallback {

	public DeleteCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}

	@Override
	protected void setResult() {
		// Only a result code is set, with no Intent, so the caller recognises a delete by
		// resultCode alone.
		activity.setResult(AddCustomerActivity.REQUEST_CODE_EXTRA);
	}
}
