/*
 * Binds the rename-group response to ChooseCustomerGroupActivity. All of the handling comes from
 * GroupActionCallback, and this class adds nothing.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 修改分组名称的响应：失败时提示（见 GroupActionCallback）
 */
public class UpdateGroupNameCallback extends GroupActionCallback {

	public UpdateGroupNameCallback(ChooseCustomerGroupActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
