package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;

import org.json.JSONException;

/**
 * 按 success 分支的回调：空内容、解析失败或请求失败提示连接失败，
 * success 为假时提示 message（无则连接失败），为真时交给子类
 */
public abstract class ResultMessageCallback extends AsyncResponseHandler {

	protected ResultMessageCallback(Context context, boolean showProgress) {
		super(context, showProgress);
	}

	/** 是否算成功，默认看 success */
	protected boolean isSuccess(ApiResponse response) {
		return response.optBoolean("success");
	}

	/** 成功时的处理 */
	protected abstract void onResultSuccess(ApiResponse response) throws JSONException;

	/** 不成功时的处理：提示 message */
	protected void onResultFail(ApiResponse response) {
		ToastUtil.show(context, response.optString("message", context.getString(R.string.connect_to_server_fail)));
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
			return;
		}
		try {
			ApiResponse response = new ApiResponse(content);
			if (isSuccess(response)) {
				onResultSuccess(response);
			} else {
				onResultFail(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
