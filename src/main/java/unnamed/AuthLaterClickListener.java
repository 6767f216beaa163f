/*
 * "Later" button of the failed identity-check dialog: dismisses the dialog and lets the login page
 * continue to the main screen through accessEnterMainAfterCheck.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.NewLoginActivity;

/**
 * 身份认证未通过，“稍后”：先进入首页
 */
public class AuthLaterClickListener implements DialogInterface.OnClickListener {

	public AuthLaterClickListener(NewLoginActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		NewLoginActivity.accessEnterMainAfterCheck(activity);
	}

	final NewLoginActivity activity;
}
