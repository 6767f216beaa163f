/*
 * Reads push-binding state from the private "push" SharedPreferences file, and reads string
 * meta-data from the app's own manifest entry. The shown methods only read these preferences and
 * never write them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送绑定信息的本地读写（SharedPreferences "push"）与清单 meta-data 的读取
 */
public class IoUtils {

	private static final String PREFS = "push";

	/** 最近读出的绑定信息（channelId,userId），未绑定为空串 */
	public static String cache = "";

	public static String readCache(Context context) {
		// Gives an empty string when no bind_info has been stored yet.
		return prefs(context).getString("bind_info", "");
	}

	public static boolean isBound(Context context) {
		// Gives false when bind_flag has never been stored.
		return prefs(context).getBoolean("bind_flag", false);
	}

	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Null comes back both when the application has no meta-data bundle and when the key
			// is missing; Bundle.getString also gives null for a value that is not a string.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package name should always resolve, but null is returned if it does
			// not.
			return null;
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
