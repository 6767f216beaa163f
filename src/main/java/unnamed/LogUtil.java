package unnamed;

import android.util.Log;

/**
 * 日志工具，转到 android.util.Log；只给消息时用默认标签
 */
public class LogUtil {

	/** 默认标签 */
	private static final String DEFAULT_TAG = "Express";

	/** 调试日志 */
	public static void d(String msg) {
		Log.d(DEFAULT_TAG, String.valueOf(msg));
	}

	/** 调试日志 */
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/** 同 d */
	public static void debug(String msg) {
		d(msg);
	}

	/** 同 d */
	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	/** 错误日志 */
	public static void e(String msg) {
		Log.e(DEFAULT_TAG, String.valueOf(msg));
	}

	/** 错误日志 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** 同 e */
	public static void error(String msg) {
		e(msg);
	}

	/** 同 e */
	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	/** 信息日志 */
	public static void i(String msg) {
		Log.i(DEFAULT_TAG, String.valueOf(msg));
	}

	/** 信息日志 */
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** 同 i */
	public static void info(String msg) {
		i(msg);
	}

	/** 同 i */
	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	/** 同 d */
	public static void log(String msg) {
		d(msg);
	}

	/** 同 d */
	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	/** 同 d */
	public static void logWithTag(String tag, String msg) {
		d(tag, msg);
	}

	/** 同 d */
	public static void print(String msg) {
		d(msg);
	}

	/** 同 d */
	public static void print(String tag, String msg) {
		d(tag, msg);
	}
}
