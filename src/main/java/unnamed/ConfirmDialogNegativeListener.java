/*
 * Negative-button handler for the login prompt. It dismisses the dialog first, then calls the
 * login screen's static helper that enters the main page after registration.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.NewLoginActivity;

/**
 * 登录页提示框“否”：先进入首页
 */
public class ConfirmDialogNegativeListener implements DialogInterface.OnClickListener {

	public ConfirmDialogNegativeListener(NewLoginActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		NewLoginActivity.accessEnterMainAfterRegister(activity);
	}

	final NewLoginActivity activity;
}
