package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MenuFragmentNew;

import org.json.JSONException;

/**
 * 校验设置支付密码验证码（wallet/validVerifyCodeCreateAccount）的回调
 */
public class VerifyCreateAccountCallback extends AsyncResponseHandler {

	final MenuFragmentNew fragment;

	public VerifyCreateAccountCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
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
				// 验证码通过后用两次输入一致的密码设置支付密码
				MenuFragmentNew.callSendVerifyCode(fragment, MenuFragmentNew.getPayPassword(fragment));
			} else {
				MenuFragmentNew.setPayPassword(fragment, null);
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
