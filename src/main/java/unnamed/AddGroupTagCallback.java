/*
 * Only passes the activity, context and progress flag to GroupActionCallback, which holds all
 * handling.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 添加分组的响应：失败时提示（见 GroupActionCallback）
 */
public class AddGroupTagCallback extends GroupActionCallback {

	public AddGroupTagCallback(ChooseCustomerGroupActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
