package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的 JSON 对象
 */
public class ApiResponse extends JSONObject {

	public ApiResponse() {
	}

	public ApiResponse(String json) throws JSONException {
		super(json);
	}

	public ApiResponse(JSONObject object) throws JSONException {
		super(object.toString());
	}
}
