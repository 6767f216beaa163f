/*
 * Click handler for the registration-success dialog: it dismisses the dialog, then leaves the
 * station picker. A user who came from role selection goes to MainActivity; anyone else goes to
 * the login page.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.ChooseRoleActivity;
import com.renlarel.express.activity.MainActivity;
import com.renlarel.express.activity.NewLoginActivity;

/**
 * 注册成功框"先看看"：已登录（来自选择角色）进首页，新注册的去登录页
 */
public class ViewStationCallback implements DialogInterface.OnClickListener {

	final ChooseNetAndStationActivity activity;

	public ViewStationCallback(ChooseNetAndStationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		leave(activity);
	}

	static void leave(ChooseNetAndStationActivity activity) {
		if (ChooseNetAndStationActivity.getFromWhere(activity) == ChooseRoleActivity.FROM_CHOOSE_ROLE) {
			activity.startActivity(new Intent(activity, MainActivity.class));
		} else {
			Intent intent = new Intent(activity, NewLoginActivity.class);
			// REQUEST_CODE_B is passed to the login page through addFlags, not as an extra.
			intent.addFlags(NewLoginActivity.REQUEST_CODE_B);
			activity.startActivity(intent);
		}
		// The picker finishes on both branches, so going back does not return to it.
		activity.finish();
	}
}
