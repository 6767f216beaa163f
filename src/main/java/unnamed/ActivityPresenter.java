/*
 * Stores app settings in one private SharedPreferences file behind a shared instance tied to the
 * application context. getInstance rebuilds the instance whenever the given context belongs to a
 * different application object. Reads go through getAll(), so a key stored under any type can be
 * read as text or as a boolean without a type cast failing. Every write is a commit on the calling
 * thread. acceptVersion opens a new version's download address in a browser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.renlarel.express.entity.VersionInfo;

/**
 * 应用设置存取（SharedPreferences 文件 express_settings），全应用一个实例
 */
public class ActivityPresenter {

	/** 设置文件名，PreferenceHelper 也用它 */
	public static final String PREFS_NAME = "express_settings";

	/**
	 * Replaced rather than reused whenever belongsTo fails for the caller's context.
	 */
	private static ActivityPresenter instance;

	protected final SharedPreferences prefs;

	/** 所属的应用 Context；应用换了（如测试之间）就重建实例 */
	protected final Context appContext;

	protected ActivityPresenter(Context context) {
		// Falls back to the given context when it has no application context.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 实例是否属于该 context 的应用 */
	protected boolean belongsTo(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compares by identity, so any other application object counts as a different owner.
		return app == appContext;
	}

	/**
	 * 取得实例
	 */
	public static synchronized ActivityPresenter getInstance(Context context) {
		// Synchronized so two threads cannot each build their own instance.
		if (instance == null || !instance.belongsTo(context)) {
			instance = new ActivityPresenter(context);
		}
		return instance;
	}

	/**
	 * 读布尔值；存的不是布尔值时按文字解析
	 */
	public boolean getBoolean(String key, boolean defValue) {
		Object value = prefs.getAll().get(key);
		if (value == null) {
			return defValue;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		// Non-boolean values are parsed as text: a stored string "true" gives true, while a stored
		// int 1 gives false.
		return Boolean.parseBoolean(value.toString());
	}

	/** 存布尔值 */
	public void putBoolean(String key, boolean value) {
		// commit writes to disk before returning, so these calls block the caller until the file
		// is saved.
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * 读文字；没有时为空串
	 */
	public String getString(String key) {
		Object value = prefs.getAll().get(key);
		// Missing keys read as an empty string, so callers cannot tell a missing key from a stored
		// empty value.
		return value == null ? "" : value.toString();
	}

	/** 存文字 */
	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 读任意类型的值的文字形式；没有时为 null
	 */
	public String get(String key) {
		Object value = prefs.getAll().get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * 按值的类型存（布尔、整数、长整数、浮点，其余存为文字）；null 删除该键
	 */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, ((Boolean) value).booleanValue());
		} else if (value instanceof Integer) {
			editor.putInt(key, ((Integer) value).intValue());
		} else if (value instanceof Long) {
			editor.putLong(key, ((Long) value).longValue());
		} else if (value instanceof Float) {
			editor.putFloat(key, ((Float) value).floatValue());
		} else {
			// Any other type, such as a Double, is stored as its toString text and reads back as a
			// String.
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	/**
	 * 接受新版本：用浏览器打开下载地址；没有地址时不做事
	 */
	public void acceptVersion(VersionInfo info) {
		if (info == null || TextUtils.isEmpty(info.getNewVersionUrl())) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getNewVersionUrl()));
		// NEW_TASK is needed because the intent is started from the application context, not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
}
