/*
 * Uses one main-thread handler and one posted task to finish the activity after a period with no
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面闲置计时：resume 后 5 分钟没有扫到东西（touch）就关闭界面，省电；pause 时停表
 */
public class PauseResumeHelper {

	/** 闲置多久关闭（毫秒） */
	static final long INACTIVITY_DELAY = 5 * 60 * 1000L;

	private final Activity activity;
	/**
	 * Bound to the main looper, so finish runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask;

	public PauseResumeHelper(final Activity activity) {
		this.activity = activity;
		finishTask = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
	}

	public void resume() {
		touch();
	}

	public void touch() {
		// Removing before posting restarts the countdown: a touch at minute 4 moves the close to
		// minute 9.
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY);
	}

	public void pause() {
		handler.removeCallbacks(finishTask);
	}

	public void shutdown() {
		// Only stops the countdown, the same as pause.
		pause();
	}
}
