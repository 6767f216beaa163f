/*
 * "Got it" button of the registration success dialog: it dismisses the dialog, then leaves the
 * screen through ViewStationCallback.leave, the same path as the browse-first choice.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.ChooseNetAndStationActivity;

/**
 * 站长注册成功框"知道了"：关闭提示后同"先看看"
 */
public class KnownClickListener implements View.OnClickListener {

	final ChooseNetAndStationActivity activity;
	final MessageDialog dialog;

	public KnownClickListener(ChooseNetAndStationActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ViewStationCallback.leave(activity);
	}
}
