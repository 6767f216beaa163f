/*
 * Timer task that, when it fires on the Timer's background thread, posts onUiThread to the host
 * activity's main thread. Subclasses choose there which input view gets the soft keyboard by
 * calling showSoftInput.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 延时弹出键盘：到时在主线程里执行 onUiThread，由子类决定为哪个输入框弹出
 */
public abstract class KeyboardTimerTask extends TimerTask {

	private final Activity host;

	protected KeyboardTimerTask(Activity host) {
		this.host = host;
	}

	/** 主线程中执行 */
	protected abstract void onUiThread();

	/** 为 view 弹出键盘 */
	protected final void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED.
		imm.showSoftInput(view, 0);
	}

	@Override
	public void run() {
		// run is called on the Timer thread and views may only be touched on the main thread,
		// hence the hop through runOnUiThread.
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onUiThread();
			}
		});
	}
}
