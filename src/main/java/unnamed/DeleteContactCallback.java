/*
 * Contact-delete reply handler; everything it does comes from ContactResultCallback, built with
 * the given screen and progress flag.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.customer.AddContactActivity;

/**
 * 删除联系人的响应：成功则返回 RESULT_OK 并关闭界面，失败提示（见 ContactResultCallback）
 */
public class DeleteContactCallback extends ContactResultCallback {

	public DeleteContactCallback(AddContactActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
