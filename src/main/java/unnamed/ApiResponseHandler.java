/*
 * Turns a raw reply body into onOK or onNotOK. A body with success true reaches onOK with the
 * fixed code 200; any other body reaches onNotOK with its message. Bodies that are not JSON are
 * sent to onFailure, which calls onNotOK(null, null). The optional toastOnFail flag adds a toast
 * on each failure path.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 success 分派的网络回调：success 为 true 时 onOK(200, 应答)，否则 onNotOK(message, 应答)；
 * 连接失败时 onNotOK(null, null)。toastOnFail 为 true 时失败还会提示 message 或连接失败。
 */
public abstract class ApiResponseHandler extends AsyncResponseHandler {

	private final boolean toastOnFail;

	public ApiResponseHandler(Context context, boolean showProgress) {
		this(context, showProgress, false);
	}

	public ApiResponseHandler(Context context, boolean showProgress, boolean toastOnFail) {
		super(context, showProgress);
		this.toastOnFail = toastOnFail;
	}

	public abstract void onOK(int statusCode, JSONObject obj);

	public abstract void onNotOK(String statusCode, JSONObject obj);

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		ApiResponse response;
		try {
			response = new ApiResponse(content);
		} catch (JSONException e) {
			// An unparsable body is handled as a connection failure, so super.onFailure runs after
			// super.onSuccess for the same reply.
			onFailure(e, content);
			return;
		}
		if (response.optBoolean("success")) {
			// 200 is a constant here, not the HTTP status of the reply.
			onOK(200, response);
		} else {
			if (toastOnFail) {
				ToastUtil.show(context, response.optString("message"));
			}
			// message is an empty string when the reply has none.
			onNotOK(response.optString("message"), response);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (toastOnFail) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
		onNotOK(null, null);
	}
}
