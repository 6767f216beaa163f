/*
 * Cancel button of the already-registered dialog: it only dismisses the dialog, so the user stays
 * on the registration page to enter another number.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 手机号已注册“取消”：留在注册页换号
 */
public class RegisteredDialogCancelListener implements DialogInterface.OnClickListener {

	public RegisteredDialogCancelListener(RegisterActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final RegisterActivity activity;
}
