/*
 * Timer task that, on the UI thread, opens the soft keyboard for whichever view of the password
 * screen has focus. If no view is focused, nothing happens.
 */
package unnamed;

import android.view.View;

import com.renlarel.express.activity.ChangePasswordActivity;

/**
 * 延时为获得焦点的输入框弹出键盘
 */
public class ShowKeyboardTask extends KeyboardTimerTask {

	public ShowKeyboardTask(ChangePasswordActivity act) {
		super(act);
		activity = act;
	}

	@Override
	protected void onUiThread() {
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			showSoftInput(focused);
		}
	}

	final ChangePasswordActivity activity;
}
