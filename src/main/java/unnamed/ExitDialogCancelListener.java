/*
 * Dismisses the exit prompt only; the registration screen it holds stays open and unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 退出注册流程“否”：留在注册页
 */
public class ExitDialogCancelListener implements DialogInterface.OnClickListener {

	public ExitDialogCancelListener(RegisterActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final RegisterActivity activity;
}
