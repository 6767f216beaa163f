/*
 * Any button of the dialog ends the app: it kills the app's own process and then calls
 * System.exit(0). No activity is finished and no state is saved first.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.BaseActivity;

/**
 * 异地登录提示：彻底退出
 */
public class LoginElsewhereClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	public LoginElsewhereClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//彻底退出
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
