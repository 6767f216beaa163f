/*
 * Dialog key listener that swallows the search key and lets every other key through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.renlarel.express.activity.BaseActivity;

/**
 * 提示框按键监听：屏蔽搜索键
 */
public class DialogKeyListener implements DialogInterface.OnKeyListener {

	final BaseActivity activity;

	public DialogKeyListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true marks the event as handled, so the search key never reaches the dialog;
		// any other key returns false.
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
