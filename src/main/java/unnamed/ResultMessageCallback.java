/*
 * Maps ApiResultHandler's hooks onto onResultSuccess and onResultFail. Empty replies, parse errors
 * and failed requests all show the same connection-failed toast.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.R;

import org.json.JSONException;

/**
 * ApiResultHandler 的一种：空内容、解析失败或请求失败提示连接失败，
 * 不成功时交 onResultFail（提示 message，无则连接失败），成功时交 onResultSuccess
 */
public abstract class ResultMessageCallback extends ApiResultHandler {

	protected ResultMessageCallback(Context context, boolean showProgress) {
		super(context, showProgress);
	}

	/** 成功时的处理 */
	protected abstract void onResultSuccess(ApiResponse response) throws JSONException;

	/** 不成功时的处理：提示 message */
	protected void onResultFail(ApiResponse response) {
		// A subclass that overrides this replaces the base rejection handling entirely, unless it
		// calls super.
		super.onRejected(response);
	}

	@Override
	protected void onResult(ApiResponse response) throws JSONException {
		onResultSuccess(response);
	}

	@Override
	protected void onRejected(ApiResponse response) {
		onResultFail(response);
	}

	@Override
	protected String rejectedFallback() {
		// Supplies the connection-failed string as this handler's fallback text for rejections.
		return context.getString(R.string.connect_to_server_fail);
	}

	@Override
	protected boolean onEmptyReply() {
		toastConnectFail();
		return true;
	}

	@Override
	protected void onParseError(JSONException e) {
		e.printStackTrace();
		// The stack trace is printed, but the user sees only the generic connection-failed toast.
		toastConnectFail();
	}

	@Override
	protected void showFailure() {
		toastConnectFail();
	}
}
