/*
 * Customer-saved response whose only addition is the result code: setResult gives the activity
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.renlarel.express.activity.customer.AddCustomerActivity;

/**
 * 新增客户的响应：成功则通知客户列表刷新，返回 RESULT_OK 并关闭界面；失败提示
 */
public class ParcelCustomerCallback extends CustomerSavedCallback {

	public ParcelCustomerCallback(AddCustomerActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}

	@Override
	protected void setResult() {
		activity.setResult(Activity.RESULT_OK);
	}
}
