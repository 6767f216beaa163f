/*
 * Base callback for network requests whose only built-in work is the loading dialog: onStart may
 * show it, and onSuccess, onFailure and onFinish each dismiss it. Subclasses override these
 * methods and call super to keep the dialog in step. All four are documented as main-thread calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * 网络请求回调，showProgress 时显示加载框
 */
public class AsyncResponseHandler {

	/** 加载框默认文字 */
	static final String DEFAULT_MESSAGE = "正在加载...";

	protected Context context;

	private final boolean showProgress;
	private final String message;
	private LoadingDialog loadingDialog;

	public AsyncResponseHandler(Context context, boolean showProgress) {
		this(context, showProgress, null);
	}

	public AsyncResponseHandler(Context context, boolean showProgress, String message) {
		this.context = context;
		this.showProgress = showProgress;
		this.message = message;
	}

	/** 请求开始（主线程） */
	public void onStart() {
		// A dialog needs an Activity window, so nothing is shown for a non-Activity context or
		// when showProgress is false.
		if (!showProgress || !(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		// No dialog is shown on an Activity that is already finishing.
		if (activity.isFinishing()) {
			return;
		}
		loadingDialog = new LoadingDialog(context, 0);
		// A null or empty message falls back to DEFAULT_MESSAGE.
		loadingDialog.setMessage(message == null || message.length() == 0 ? DEFAULT_MESSAGE : message);
		loadingDialog.show();
	}

	/** 请求成功（主线程） */
	public void onSuccess(String content) {
		dismissProgress();
	}

	/** 请求失败（主线程），content 为服务器返回内容，可能为空 */
	public void onFailure(Throwable error, String content) {
		dismissProgress();
	}

	/** 请求结束（主线程），在 onSuccess 或 onFailure 之后 */
	public void onFinish() {
		dismissProgress();
	}

	/**
	 * Runs more than once per request (e.g. onSuccess, then onFinish). After the first call the
	 * field is null, so later calls return at once.
	 */
	private void dismissProgress() {
		if (loadingDialog == null) {
			return;
		}
		// dismiss can throw once the Activity's window is gone; the exception is swallowed and the
		// field is still cleared.
		try {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (RuntimeException e) {
			// 窗口已随 Activity 销毁
		}
		loadingDialog = null;
	}
}
