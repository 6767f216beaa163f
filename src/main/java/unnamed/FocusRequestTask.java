/*
 * KeyboardTimerTask that shows the keyboard on the verification code field when it runs on the UI
 * thread.
 */
package unnamed;

import com.renlarel.express.activity.VerifyCodeActivity;

/**
 * 延时弹出验证码输入框的键盘
 */
public class FocusRequestTask extends KeyboardTimerTask {

	public FocusRequestTask(VerifyCodeActivity act) {
		super(act);
		activity = act;
	}

	@Override
	protected void onUiThread() {
		showSoftInput(VerifyCodeActivity.getCodeEditText(activity));
	}

	final VerifyCodeActivity activity;
}
