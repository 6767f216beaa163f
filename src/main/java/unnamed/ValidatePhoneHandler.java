package unnamed;

import android.content.Context;

import com.renlarel.express.activity.NewLoginActivity;

import org.json.JSONException;

/**
 * 登录前校验手机号：已注册则登录，未注册则提示
 */
public class ValidatePhoneHandler extends AsyncResponseHandler {

	public ValidatePhoneHandler(NewLoginActivity act, Context context, boolean showProgress) {
		super(context, showProgress);
		activity = act;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);

		try {
			ApiResponse front = new ApiResponse(content);
			if (!front.getBoolean("success")) {
				ToastUtil.show(context, front.optString("message"));
			} else if (activity.isRegistered(context, front)) {
				NewLoginActivity.accessLogin(activity);
			} else {
				ToastUtil.show(context, "该手机号尚未注册，请先注册");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, "网络异常，请稍后再试");
	}

	final NewLoginActivity activity;
}
