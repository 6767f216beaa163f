/*
 * Binds the update-contact response to AddContactActivity. It adds nothing to
 * ContactResultCallback, which does all of the handling.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.AddContactActivity;

/**
 * 修改联系人的响应：成功则返回 RESULT_OK 并关闭界面，失败提示（见 ContactResultCallback）
 */
public class UpdateContactCallback extends ContactResultCallback {

	public UpdateContactCallback(AddContactActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
