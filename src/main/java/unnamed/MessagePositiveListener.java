package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.ChooseRoleActivity;
import com.renlarel.express.entity.User;
import com.renlarel.express.activity.WelcomeActivity;

/**
 * 启动页提示框“是”：去选择身份和站点
 */
public class MessagePositiveListener implements DialogInterface.OnClickListener {

	public MessagePositiveListener(WelcomeActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, ChooseRoleActivity.class);
		intent.putExtra("fromwhere", ChooseRoleActivity.FROM_CHOOSE_ROLE);
		intent.putExtra("phonenumber", User.LOGIN_ID);
		intent.putExtra("password", User.LOGIN_PWD);
		activity.startActivity(intent);
		activity.finish();
	}

	final WelcomeActivity activity;
}
