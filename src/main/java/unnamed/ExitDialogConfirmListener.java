/*
 * Closes the exit prompt and then finishes the registration screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.RegisterActivity;

/**
 * 退出注册流程“是”：关闭注册页
 */
public class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

	public ExitDialogConfirmListener(RegisterActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first so its window is not left attached when the activity
		// finishes.
		dialog.dismiss();
		activity.finish();
	}

	final RegisterActivity activity;
}
