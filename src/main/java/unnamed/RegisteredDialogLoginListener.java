/*
 * Login button of the already-registered dialog: it dismisses the dialog and finishes the
 * registration page, which returns to whatever page lies beneath it.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 手机号已注册“登录”：关闭注册页，回到登录页
 */
public class RegisteredDialogLoginListener implements DialogInterface.OnClickListener {

	public RegisteredDialogLoginListener(RegisterActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

	final RegisterActivity activity;
}
