/*
 * Collects request parameters in insertion order. Text and integers are stored as strings and
 * files as streams; hasStreams tells the sender whether any file is present.
 */
package unnamed;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按放入顺序发送
 */
public class RequestParams {

	/** 参数名到值（String 或 InputStream），保留放入顺序 */
	final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	/** 文本参数；值为 null 时不发送 */
	public void put(String key, String value) {
		putValue(key, value);
	}

	/** 整数参数，按十进制文本发送 */
	public void put(String key, int value) {
		// For example, 42 is stored as "42".
		putValue(key, String.valueOf(value));
	}

	/** 文件参数，以 multipart/form-data 发送；流由调用方关闭 */
	public void put(String key, InputStream value) {
		putValue(key, value);
	}

	private void putValue(String key, Object value) {
		// A null key is silently ignored.
		if (key == null) {
			return;
		}
		// Putting null removes any earlier value for that key. Putting a key again keeps its first
		// position in the order.
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	/** 是否含有文件参数 */
	boolean hasStreams() {
		for (Object value : fields.values()) {
			if (value instanceof InputStream) {
				return true;
			}
		}
		return false;
	}
}
