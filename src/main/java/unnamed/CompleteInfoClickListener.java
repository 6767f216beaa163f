/*
 * Dialog button handler that dismisses the dialog, opens the personal-info registration screen and
 * then finishes the choosing screen. Because that screen is finished, it is no longer on the back
 * stack behind the new one.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.renlarel.express.activity.ChooseNetAndStationActivity;
import com.renlarel.express.activity.RegisterPersonInfoActivityNew2;

/**
 * 注册成功框"完善个人资料"：打开个人资料页（以 ChooseNetAndStationActivity.requestCode 为标志）
 */
public class CompleteInfoClickListener implements DialogInterface.OnClickListener {

	final ChooseNetAndStationActivity activity;

	public CompleteInfoClickListener(ChooseNetAndStationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, RegisterPersonInfoActivityNew2.class);
		// setFlags replaces every intent flag with the value of requestCode, which the target
		// screen can read back through getFlags.
		intent.setFlags(ChooseNetAndStationActivity.requestCode);
		activity.startActivity(intent);
		activity.finish();
	}
}
