/*
 * Handles the dialog's negative button on the welcome screen: it closes the dialog first, then
 * opens the main page through the welcome activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.WelcomeActivity;

/**
 * 身份认证未通过，“稍后”：进入首页
 */
public class IdentityNegativeListener implements DialogInterface.OnClickListener {

	public IdentityNegativeListener(WelcomeActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		WelcomeActivity.accessOpenMainPage(activity);
	}

	final WelcomeActivity activity;
}
