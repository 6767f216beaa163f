package unnamed;

import com.google.gson.Gson;

/**
 * JSON 与对象互转：按字段名对应 JSON 键名
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 把 JSON 串转为 cls 的对象，格式不对时返回 null
	 */
	public static <T> T fromJson(Class<T> cls, String json) {
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
