package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MyWalletFragment;

import org.json.JSONException;

/**
 * 开通钱包验证码校验结果（wallet/validVerifyCodeCreateAccount）：通过后用两次输入一致的密码设置支付密码
 */
public class PayPasswordCallback extends AsyncResponseHandler {

	public PayPasswordCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress);
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				MyWalletFragment.callVerifyCode(fragment, MyWalletFragment.getPayPassword(fragment));
			} else {
				MyWalletFragment.setPayPassword(fragment, null);
				ToastUtil.show(context, front.optString("message", "操作失败"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "操作失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final MyWalletFragment fragment;
}
