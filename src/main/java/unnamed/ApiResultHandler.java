/*
 * Template callback for JSON replies. Both paths call onReply first and onDone last. On a reply it
 * parses the body, checks success, then calls onResult or onRejected, with parse errors and
 * JSONException thrown from onResult going to onParseError. On a connection failure it calls
 * showFailure and then onNetworkFailed. Subclasses override only the steps they need.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;

import org.json.JSONException;

/**
 * 按 success 处理的网络回调：收到应答先 onReply()，success 为 true 时 onResult，
 * 否则 onRejected（默认提示 message），解析失败交 onParseError；
 * 连接失败时 showFailure()（默认提示 failureMessage()，为 null 时不提示）。两种情况最后都调用 onDone()。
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

	/** 收到应答（成功或失败）、处理之前 */
	protected void onReply() {
	}

	/** 应答内容为空时：返回 true 表示已处理、不再解析；默认照常解析 */
	protected boolean onEmptyReply() {
		return false;
	}

	/** 是否算成功，默认看 success */
	protected boolean isSuccess(ApiResponse response) {
		// Uses ApiResponse's getBoolean, so a reply without success counts as rejected instead of
		// throwing.
		return response.getBoolean("success");
	}

	/** success 为 false：提示 message（无则 rejectedFallback()） */
	protected void onRejected(ApiResponse response) {
		// Example: a reply with no message shows rejectedFallback(), an empty toast by default.
		ToastUtil.show(context, response.optString("message", rejectedFallback()));
	}

	/** 应答没有 message 时的提示，默认空串 */
	protected String rejectedFallback() {
		return "";
	}

	/** 内容解析失败时：只打印 */
	protected void onParseError(JSONException e) {
		e.printStackTrace();
	}

	/** 连接失败的提示文字，为 null 时不提示 */
	protected String failureMessage() {
		return NETWORK_ERROR;
	}

	/** 连接失败时的提示：默认提示 failureMessage() */
	protected void showFailure() {
		String message = failureMessage();
		if (message != null) {
			ToastUtil.show(context, message);
		}
	}

	/** 连接失败、已提示之后的处理 */
	protected void onNetworkFailed() {
	}

	/** 每次应答（成功或失败）最后的处理 */
	protected void onDone() {
	}

	/** 提示连接服务器失败 */
	protected final void toastConnectFail() {
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		onReply();
		// An empty body is skipped only if onEmptyReply returns true; otherwise parsing it throws
		// and onParseError runs.
		if (TextUtils.isEmpty(content) && onEmptyReply()) {
			onDone();
			return;
		}
		try {
			ApiResponse response = new ApiResponse(content);
			if (isSuccess(response)) {
				// A JSONException thrown inside onResult is also caught below, so subclasses need
				// not catch their own parse errors.
				onResult(response);
			} else {
				onRejected(response);
			}
		} catch (JSONException e) {
			onParseError(e);
		}
		// Runs after success, rejection and parse errors alike.
		onDone();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// onReply runs before the failure toast, so cleanup such as closing a loading dialog
		// happens first.
		onReply();
		showFailure();
		onNetworkFailed();
		onDone();
	}
}
