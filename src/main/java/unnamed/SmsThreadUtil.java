/*
 * Looks up or creates the system SMS thread for a set of numbers through Telephony.Threads. Any
 * runtime exception is logged and turned into 0.
 */
package unnamed;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

/**
 * 系统短信会话
 */
public class SmsThreadUtil {

	/**
	 * 这些号码所在的短信会话 id（没有则由系统新建）；取不到时为 0
	 */
	public static long getThreadId(Context context, Set<String> numbers) {
		try {
			return Telephony.Threads.getOrCreateThreadId(context, numbers);
		} catch (RuntimeException e) {
			LogUtil.e("SmsThreadUtil", String.valueOf(e));
			return 0;
		}
	}
}
