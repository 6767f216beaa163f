package unnamed;

import android.content.Context;

import com.renlarel.express.activity.VerifyCodeActivity;

import org.json.JSONException;

/**
 * 验证码校验结果交给验证码页
 */
public class VerifyResultCallback extends AsyncResponseHandler {

	public VerifyResultCallback(VerifyCodeActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				activity.onVerifyResult(context, front);
			} else {
				ToastUtil.show(context, front.optString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "验证失败，请检查网络");
	}

	final VerifyCodeActivity activity;
}
