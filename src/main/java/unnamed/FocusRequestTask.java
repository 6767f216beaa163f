package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renlarel.express.activity.VerifyCodeActivity;

import java.util.TimerTask;

/**
 * 延时弹出验证码输入框的键盘
 */
public class FocusRequestTask extends TimerTask {

	public FocusRequestTask(VerifyCodeActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = VerifyCodeActivity.getCodeEditText(activity);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		});
	}

	final VerifyCodeActivity activity;
}
