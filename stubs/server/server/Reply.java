package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in: the reply envelope the app's callbacks read, {"success", "message", "data"},
 * plus small helpers around Android's org.json (whose JSONException is checked).
 */
public final class Reply {

    private Reply() {
    }

    /** {"success":true,"message":m,"data":[...]} */
    public static JSONObject ok(String message, JSONArray data) {
        return obj("success", true, "message", message, "data", data);
    }

    /**
     * {"success":true,"message":m,"data":{fields}} with each field also copied to the top level,
     * since some callers read the reply's top level (ApiResponse.getString("registered")...) and
     * others read "data".
     */
    public static JSONObject ok(String message, JSONObject fields) {
        JSONObject reply = copy(fields);
        put(reply, "success", true);
        put(reply, "message", message);
        put(reply, "data", fields);
        return reply;
    }

    /** {"success":false,"message":m,"data":{}} */
    public static JSONObject fail(String message) {
        return obj("success", false, "message", message, "data", new JSONObject());
    }

    /** A JSON object from key, value pairs. */
    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject copy(JSONObject o) {
        return parse(o.toString());
    }

    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json == null || json.trim().isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON: " + e.getMessage(), e);
        }
    }
}
