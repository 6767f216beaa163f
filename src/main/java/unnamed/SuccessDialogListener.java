/*
 * Confirm button of the registration success dialog: dismisses it first, then lets the activity
 * decide whether to open the main screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

/**
 * 提交成功“确定”：从登录进来的进入首页，其他留在本页
 */
public class SuccessDialogListener implements DialogInterface.OnClickListener {

	public SuccessDialogListener(RegisterPersonInfoActivityNew2 act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		RegisterPersonInfoActivityNew2.accessEnterMainIfFromLogin(activity);
	}

	final RegisterPersonInfoActivityNew2 activity;
}
