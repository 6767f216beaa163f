/*
 * Handles the code check before setting a pay password. On success it sets the wallet password
 * from the value stored on the fragment; on failure it clears that value and lets the base class
 * report the failure.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MenuFragmentNew;

/**
 * 校验设置支付密码验证码（wallet/validVerifyCodeCreateAccount）的回调
 */
public class VerifyCreateAccountCallback extends ResultMessageCallback {

	final MenuFragmentNew fragment;

	public VerifyCreateAccountCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResultSuccess(ApiResponse response) {
		// 验证码通过后用两次输入一致的密码设置支付密码
		MenuFragmentNew.callSetWalletPassword(fragment, MenuFragmentNew.getPayPassword(fragment));
	}

	@Override
	protected void onResultFail(ApiResponse response) {
		// The stored pay password is cleared before the base failure handling runs, so a later
		// attempt cannot reuse it.
		MenuFragmentNew.setPayPassword(fragment, null);
		super.onResultFail(response);
	}
}
