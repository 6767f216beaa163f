/*
 * Singleton subclass of ActivityPresenter. getInstance reuses the cached instance and builds a new
 * one when none exists or when belongsTo rejects the given context.
 */
package unnamed;

import android.content.Context;

/**
 * 与 ActivityPresenter 同一个设置文件的存取，菜单页用此名
 */
public class PreferenceHelper extends ActivityPresenter {

	private static PreferenceHelper helper;

	private PreferenceHelper(Context context) {
		super(context);
	}

	/**
	 * 取得实例
	 */
	public static synchronized PreferenceHelper getInstance(Context context) {
		// synchronized keeps two threads from each building and caching their own instance.
		if (helper == null || !helper.belongsTo(context)) {
			helper = new PreferenceHelper(context);
		}
		return helper;
	}
}
