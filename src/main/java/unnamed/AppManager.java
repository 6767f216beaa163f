/*
 * Closes screens tracked by ActivityStack, either every open instance of one Activity class or all
 * of them. Each closed Activity is removed from the stack before finish is called, and one that is
 * already finishing is only removed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 界面管理：按 ActivityStack 关闭界面
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private AppManager() {
	}

	/**
	 * 取得实例
	 */
	public static AppManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 关闭某类的所有打开着的界面
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates the snapshot list rather than the stack, since matches are removed from the
		// stack inside the loop.
		List<Activity> activities = ActivityStack.getInstance().snapshot();
		for (Activity activity : activities) {
			// Matches the exact class only, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				ActivityStack.getInstance().remove(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * 关闭所有打开着的界面（退出应用）
	 */
	public void finishAll(Context context) {
		List<Activity> activities = ActivityStack.getInstance().snapshot();
		// Walks from the end of the snapshot to the start.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			ActivityStack.getInstance().remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
