package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renlarel.express.activity.FindPasswordActivityNew;

import java.util.TimerTask;

/**
 * 延时弹出手机号输入框的键盘
 */
public class FindPasswordTimerTask extends TimerTask {

	public FindPasswordTimerTask(FindPasswordActivityNew act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EditText editText = FindPasswordActivityNew.getPhoneInput(activity);
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		});
	}

	final FindPasswordActivityNew activity;
}
