package unnamed;

import android.content.Context;

import org.json.JSONException;

/**
 * 按 success 处理的网络回调：success 为 true 时 onResult，否则提示 message；
 * 连接失败时提示 failureMessage()（为 null 时不提示）。两种情况最后都调用 onDone()。
 */
public abstract class ApiResultHandler extends AsyncResponseHandler {

	/** 连接失败的默认提示 */
	static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

	public ApiResultHandler(Context context, boolean showProgress) {
		super(context, showProgress);
	}

	public ApiResultHandler(Context context, boolean showProgress, String message) {
		super(context, showProgress, message);
	}

	/** success 为 true 时的处理 */
	protected abstract void onResult(ApiResponse response) throws JSONException;

	/** success 为 false：提示 message */
	protected void onRejected(ApiResponse response) {
		ToastUtil.show(context, response.optString("message"));
	}

	/** 连接失败的提示文字，为 null 时不提示 */
	protected String failureMessage() {
		return NETWORK_ERROR;
	}

	/** 连接失败、已提示之后的处理 */
	protected void onNetworkFailed() {
	}

	/** 每次应答（成功或失败）最后的处理 */
	protected void onDone() {
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.getBoolean("success")) {
				onResult(response);
			} else {
				onRejected(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onDone();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		String message = failureMessage();
		if (message != null) {
			ToastUtil.show(context, message);
		}
		onNetworkFailed();
		onDone();
	}
}
