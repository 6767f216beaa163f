/*
 * Group-delete reply handler; everything it does comes from GroupActionCallback, built with the
 * given screen and progress flag.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.ChooseCustomerGroupActivity;

/**
 * 删除分组的响应：失败时提示（见 GroupActionCallback）
 */
public class DeleteGroupCallback extends GroupActionCallback {

	public DeleteGroupCallback(ChooseCustomerGroupActivity act, Context context, boolean showProgress) {
		super(act, context, showProgress);
	}
}
