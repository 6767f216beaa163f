package unnamed;

import android.content.Context;

import com.renlarel.express.R;

import org.json.JSONException;

/**
 * 按 success 分支的回调：为假提示 message，解析失败只打印（可改），
 * 请求失败提示连接失败（或给定文字）；success 为真时交给子类
 */
public abstract class FrontResultCallback extends AsyncResponseHandler {

	/** 请求失败时的提示，为空则提示连接失败 */
	private final String failureText;

	protected FrontResultCallback(Context context, boolean showProgress) {
		this(context, showProgress, null, null);
	}

	protected FrontResultCallback(Context context, boolean showProgress, String message, String failureText) {
		super(context, showProgress, message);
		this.failureText = failureText;
	}

	/** 成功时的处理 */
	protected abstract void onOk(ApiResponse front) throws JSONException;

	/** 内容解析失败时：只打印 */
	protected void onParseError(JSONException e) {
		e.printStackTrace();
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				onOk(front);
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			onParseError(e);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (failureText == null) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
		} else {
			ToastUtil.show(context, failureText);
		}
	}
}
