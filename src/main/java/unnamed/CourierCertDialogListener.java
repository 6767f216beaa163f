/*
 * View click handler for a MessageDialog button. It closes the dialog given to its constructor,
 * not one found from the clicked view.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.BindExpressCompanyActivity;

/**
 * 后勤认证提示框"知道了"：关闭提示
 */
public class CourierCertDialogListener implements View.OnClickListener {

	final BindExpressCompanyActivity activity;
	final MessageDialog dialog;

	public CourierCertDialogListener(BindExpressCompanyActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
