/*
 * Handles the result of the wallet-opening code check. On success it sets the wallet password that
 * the fragment stored earlier.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 开通钱包验证码校验结果（wallet/validVerifyCodeCreateAccount）：通过后用两次输入一致的密码设置支付密码
 */
public class PayPasswordCallback extends FailTextCallback {

	public PayPasswordCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress, "操作失败");
		fragment = f;
	}

	@Override
	protected void onOk(ApiResponse front) {
		// Uses the password the fragment stored before the verification request.
		MyWalletFragment.callSetWalletPassword(fragment, MyWalletFragment.getPayPassword(fragment));
	}

	@Override
	protected void onNotOk(ApiResponse front) {
		// Cleared so the next attempt starts again from the first entry.
		MyWalletFragment.setPayPassword(fragment, null);
		super.onNotOk(front);
	}

	final MyWalletFragment fragment;
}
