/*
 * Only passes the activity, context and progress flag to ContactResultCallback, which holds all of
 * the response handling.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.AddContactActivity;

/**
 * 添加联系人的响应：成功则返回 RESULT_OK 并关闭界面，失败提示（见 ContactResultCallback）
 */
public class AddContactCallback extends ContactResultCallback {

	public AddContactCallback(AddContactActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
