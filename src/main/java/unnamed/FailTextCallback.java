/*
 * Narrows ApiResultHandler to two hooks, onOk and onNotOk, and maps its parse and network failure
 * cases to fixed messages.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;

/**
 * ApiResultHandler 的一种：不成功时交 onNotOk（提示 message，无则给定文字），
 * 解析失败提示给定文字，请求失败提示连接失败；成功时交 onOk
 */
public abstract class FailTextCallback extends ApiResultHandler {

	/** 失败时的提示文字 */
	private final String failText;

	protected FailTextCallback(Context context, boolean showProgress, String failText) {
		super(context, showProgress);
		this.failText = failText;
	}

	/** 成功时的处理 */
	protected abstract void onOk(ApiResponse front);

	/** 不成功时的处理：提示 message */
	protected void onNotOk(ApiResponse front) {
		// A subclass that overrides onNotOk replaces the base rejection toast unless it calls
		// this.
		super.onRejected(front);
	}

	@Override
	protected void onResult(ApiResponse response) {
		// Each successful result goes to onOk unchanged.
		onOk(response);
	}

	@Override
	protected void onRejected(ApiResponse response) {
		onNotOk(response);
	}

	@Override
	protected String rejectedFallback() {
		return failText;
	}

	@Override
	protected void onParseError(JSONException e) {
		// The exception itself is dropped; the user sees only failText.
		ToastUtil.show(context, failText);
	}

	@Override
	protected void showFailure() {
		// A network failure ignores failText and shows the connect-fail message instead.
		toastConnectFail();
	}
}
