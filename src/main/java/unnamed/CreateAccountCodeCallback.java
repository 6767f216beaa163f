package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MenuFragmentNew;

import org.json.JSONException;

/**
 * 发送设置支付密码验证码（wallet/sendVerifyCodeCreateAccount）的回调：发出后请用户输入验证码
 */
public class CreateAccountCodeCallback extends AsyncResponseHandler {

	final MenuFragmentNew fragment;

	public CreateAccountCodeCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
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
			if (response.optBoolean("success")) {
				ToastUtil.show(context, "验证码已发送");
				MenuFragmentNew.callShowVerifyInput(fragment);
			} else {

				ToastUtil.show(context, response.optString("message", context.getString(R.string.connect_to_server_fail)));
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
