/*
 * Adapts ApiResultHandler for callers that only implement onOk. A failure shows either the
 * supplied failureText or the standard connect-failure toast.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

/**
 * ApiResultHandler 的一种：连接失败提示连接服务器失败（或给定文字），成功时交给 onOk
 */
public abstract class FrontResultCallback extends ApiResultHandler {

	/** 请求失败时的提示，为空则提示连接失败 */
	private final String failureText;

	protected FrontResultCallback(Context context, boolean showProgress) {
		// Passes no progress message and no failure text, so failures show toastConnectFail.
		this(context, showProgress, null, null);
	}

	protected FrontResultCallback(Context context, boolean showProgress, String message, String failureText) {
		super(context, showProgress, message);
		this.failureText = failureText;
	}

	/** 成功时的处理 */
	protected abstract void onOk(ApiResponse front) throws JSONException;

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		onOk(response);
	}

	@Override
	protected void showFailure() {
		// A null failureText falls back to the generic connection toast.
		if (failureText == null) {
			toastConnectFail();
		} else {
			ToastUtil.show(context, failureText);
		}
	}
}
