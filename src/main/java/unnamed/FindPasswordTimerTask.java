/*
 * KeyboardTimerTask for the find-password screen that shows the keyboard on the phone input when
 * it runs on the UI thread.
 */
package unnamed;

import com.renlarel.express.activity.FindPasswordActivityNew;

/**
 * 延时弹出手机号输入框的键盘
 */
public class FindPasswordTimerTask extends KeyboardTimerTask {

	public FindPasswordTimerTask(FindPasswordActivityNew act) {
		super(act);
		activity = act;
	}

	@Override
	protected void onUiThread() {
		showSoftInput(FindPasswordActivityNew.getPhoneInput(activity));
	}

	final FindPasswordActivityNew activity;
}
