/*
 * Keeps the bind-company screen but only dismisses the dialog, leaving the binding state
 * unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.express.activity.BindExpressCompanyActivity;

/**
 * 后勤"解除"提示框"知道了"：关闭提示
 */
public class CourierRoleKnownListener implements DialogInterface.OnClickListener {

	final BindExpressCompanyActivity activity;

	public CourierRoleKnownListener(BindExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
