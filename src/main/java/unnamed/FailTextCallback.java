package unnamed;

import android.content.Context;

import com.renlarel.express.R;

import org.json.JSONException;

/**
 * 按 success 分支、失败时提示给定文字的回调：success 为假提示 message（无则给定文字），
 * 解析失败提示给定文字，请求失败提示连接失败；success 为真时交给子类
 */
public abstract class FailTextCallback extends AsyncResponseHandler {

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
		ToastUtil.show(context, front.optString("message", failText));
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				onOk(front);
			} else {
				onNotOk(front);
			}
		} catch (JSONException e) {
			ToastUtil.show(context, failText);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
