/*
 * Thin wrapper over the private "bank_prefs" SharedPreferences file for reading and writing single
 * string values.
 */
package unnamed;

import android.content.Context;

/**
 * 银行卡相关的本地设置（按用户记住选用的银行卡 id）
 */
public class BankPrefs {

	private static final String NAME = "bank_prefs";

	public static String getString2(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString2(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
