/*
 * A JSONObject whose getString, getBoolean, getLong and getInt return the opt defaults instead of
 * throwing, so missing or mismatched keys quietly read as empty or zero. Other getters such as
 * getJSONObject still throw.
 */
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
		// Copies by serialising the object and parsing the text again.
		super(object.toString());
	}

	/** 同 optString：没有该键时为空串，不抛 JSONException */
	@Override
	public String getString(String name) {
		return optString(name);
	}

	/** 同 optBoolean：没有该键时为 false */
	@Override
	public boolean getBoolean(String name) {
		return optBoolean(name);
	}

	/** 同 optLong：没有该键时为 0 */
	@Override
	public long getLong(String name) {
		return optLong(name);
	}

	/** 同 optInt：没有该键时为 0 */
	@Override
	public int getInt(String name) {
		return optInt(name);
	}
}
