package unnamed;

import org.json.JSONException;

/**
 * JSON解析接口：由服务器返回的JSON字符串解析出对象
 */
public interface JsonParsable<T> {
	/**
	 * 解析JSON字符串
	 */
	T parseJSON(String json) throws JSONException;

	/**
	 * 解析JSON字符串，第二个参数由实现类自定（节点名、标记等）
	 */
	T parseJSON(String json, String key) throws JSONException;
}
