/*
 * Finishes the activity after five minutes without a call to onActivity, counting only between
 * resume and pause.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描页闲置计时：5 分钟内没有扫到单号就关闭页面；暂停时不计时
 */
public class ScanInactivityTimer {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};
	private boolean running;

	public ScanInactivityTimer(Activity activity) {
		this.activity = activity;
	}

	public void onActivity() {
		// Each call cancels the pending finish and, while running, schedules a new one, so the
		// countdown restarts from zero.
		handler.removeCallbacks(finisher);
		if (running) {
			handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
		}
	}

	public void resume() {
		running = true;
		onActivity();
	}

	public void pause() {
		// Cleared before the callback is removed, so an onActivity after pause schedules nothing.
		running = false;
		handler.removeCallbacks(finisher);
	}

	public void shutdown() {
		pause();
	}
}
