/*
 * Thin wrapper around Toast.makeText with LENGTH_SHORT; the showToast variants only forward to
 * show.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：短时显示一条 Toast
 */
public class ToastUtil {

	/**
	 * 显示文字提示
	 */
	public static void show(Context context, CharSequence text) {
		// A null context or text is silently ignored rather than throwing, while an empty string
		// still shows a toast.
		if (context == null || text == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示字符串资源提示
	 */
	public static void show(Context context, int resId) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 同 show(Context, CharSequence)
	 */
	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	/**
	 * 同 show(Context, int)
	 */
	public static void showToast(Context context, int resId) {
		show(context, resId);
	}
}
