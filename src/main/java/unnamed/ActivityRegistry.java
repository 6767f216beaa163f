/*
 * Singleton whose register and unregister forward to ActivityStack add and remove, so it follows
 * that stack's duplicate and pruning rules.
 */
package unnamed;

import android.app.Activity;

/**
 * 主界面登记：与 ActivityStack 同一个栈
 */
public class ActivityRegistry {

	private static final ActivityRegistry INSTANCE = new ActivityRegistry();

	private ActivityRegistry() {
	}

	/**
	 * 取得实例
	 */
	public static ActivityRegistry getInstance() {
		return INSTANCE;
	}

	/** 登记界面 */
	public void register(Activity activity) {
		ActivityStack.getInstance().add(activity);
	}

	/** 取消登记 */
	public void unregister(Activity activity) {
		ActivityStack.getInstance().remove(activity);
	}
}
