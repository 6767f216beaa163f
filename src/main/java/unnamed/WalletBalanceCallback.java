package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MyWalletFragment;

import org.json.JSONException;

/**
 * 开通钱包验证码发送结果（wallet/sendVerifyCodeCreateAccount）：发出后请用户输入验证码
 */
public class WalletBalanceCallback extends AsyncResponseHandler {

	public WalletBalanceCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress);
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "验证码已发送");
				MyWalletFragment.callShowVerifyCodeDialog(fragment);
			} else {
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
