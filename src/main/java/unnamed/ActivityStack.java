/*
 * Keeps the open screens in one shared list with the newest last, guarded by this object's lock.
 * Adding drops null and duplicates and first prunes screens that are already destroyed, so entries
 * whose remove never ran do not pile up. moveToTop reorders by removing and re-adding, and
 * snapshot hands out a copy so callers can iterate without holding the lock.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面栈，全应用一个。BaseActivity 创建时加入、销毁时移出；
 * ActivityRegistry、ActivityStackUtil 与 AppManager 都用这一个栈
 */
public class ActivityStack {

	private static final ActivityStack INSTANCE = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	/**
	 * 取得实例
	 */
	public static ActivityStack getInstance() {
		return INSTANCE;
	}

	/**
	 * 加到栈顶；已在栈中的不重复加入
	 */
	public synchronized void add(Activity activity) {
		if (activity == null) {
			return;
		}
		// Pruning only happens here, so destroyed screens can linger until the next add.
		pruneDestroyed();
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 移出栈
	 */
	public synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/** 移到栈顶（不在栈中则加入） */
	synchronized void moveToTop(Activity activity) {
		if (activity == null) {
			return;
		}
		// Removing first keeps each screen listed once and puts it at the end, which is the top.
		activities.remove(activity);
		activities.add(activity);
	}

	/** 是否在栈中 */
	synchronized boolean contains(Activity activity) {
		return activities.contains(activity);
	}

	/** 当前栈的副本，栈底在前 */
	synchronized List<Activity> snapshot() {
		// A copy, so later changes to the stack do not affect a caller's iteration.
		return new ArrayList<Activity>(activities);
	}

	/** 去掉已销毁却未移出的界面 */
	private void pruneDestroyed() {
		// Walks backwards so removing an index does not skip the next entry.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isDestroyed()) {
				activities.remove(i);
			}
		}
	}
}
