/*
 * "Yes" button of the unbind confirmation: it asks the binding page to delete the current user
 * from their station, using identity fields from the global User.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.BindExpressCompanyActivity;
import com.renlarel.express.entity.User;

/**
 * "是否取消站点归属信息与手机号的关联？"选"是"：从所属站点删除自己
 */
public class RemoveBindConfirmListener implements DialogInterface.OnClickListener {

	final BindExpressCompanyActivity activity;

	public RemoveBindConfirmListener(BindExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The company id is passed as decimal text. The dialog itself is not dismissed here.
		BindExpressCompanyActivity.callDeleteMemberInfo(activity, User.ID,
				String.valueOf(User.COMP_ID), User.USER_NAME, User.LOGIN_ID);
	}
}
