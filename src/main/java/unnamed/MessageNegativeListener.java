/*
 * On the welcome screen's "no" choice, closes the dialog and then opens the main page through
 * WelcomeActivity.accessOpenMainPage.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.WelcomeActivity;

/**
 * 启动页提示框“否”：先进入首页
 */
public class MessageNegativeListener implements DialogInterface.OnClickListener {

	public MessageNegativeListener(WelcomeActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		WelcomeActivity.accessOpenMainPage(activity);
	}

	final WelcomeActivity activity;
}
