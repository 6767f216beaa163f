/*
 * Handles the reply to the account-opening code request. On success it toasts that the code was
 * sent and opens the verify-code dialog; on failure FailTextCallback shows a generic text.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 开通钱包验证码发送结果（wallet/sendVerifyCodeCreateAccount）：发出后请用户输入验证码
 */
public class WalletBalanceCallback extends FailTextCallback {

	public WalletBalanceCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress, "操作失败");
		fragment = f;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "验证码已发送");
		MyWalletFragment.callShowVerifyCodeDialog(fragment);
	}

	final MyWalletFragment fragment;
}
