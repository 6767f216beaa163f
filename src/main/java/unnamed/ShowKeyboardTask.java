package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renlarel.express.activity.ChangePasswordActivity;

import java.util.TimerTask;

/**
 * 延时为获得焦点的输入框弹出键盘
 */
public class ShowKeyboardTask extends TimerTask {

	public ShowKeyboardTask(ChangePasswordActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View focused = activity.getCurrentFocus();
				if (focused != null) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(focused, 0);
				}
			}
		});
	}

	final ChangePasswordActivity activity;
}
