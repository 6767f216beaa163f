/*
 * On the dialog's button, opens role selection in choose-role mode with the current login id and
 * password. It closes the host page when finishHost is set. The class declares no abstract
 * members, so subclasses only fix host and finishHost.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.ChooseRoleActivity;
import com.renlarel.express.entity.User;

/**
 * 提示框“是”：带上登录账号去选择身份和站点，finishHost 时关闭本页
 */
public abstract class ChooseRoleDialogListener implements DialogInterface.OnClickListener {

	private final Activity host;
	private final boolean finishHost;

	protected ChooseRoleDialogListener(Activity host, boolean finishHost) {
		this.host = host;
		this.finishHost = finishHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it is gone before the host may finish.
		dialog.dismiss();
		Intent intent = new Intent(host, ChooseRoleActivity.class);
		intent.putExtra("fromwhere", ChooseRoleActivity.FROM_CHOOSE_ROLE);
		intent.putExtra("phonenumber", User.LOGIN_ID);
		intent.putExtra("password", User.LOGIN_PWD);
		host.startActivity(intent);
		if (finishHost) {
			host.finish();
		}
	}
}
