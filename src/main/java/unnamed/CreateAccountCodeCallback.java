/*
 * When the reply is successful, shows a "code sent" toast and asks the menu fragment to show the
 * verification input. Other outcomes are left to ResultMessageCallback.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MenuFragmentNew;

/**
 * 发送设置支付密码验证码（wallet/sendVerifyCodeCreateAccount）的回调：发出后请用户输入验证码
 */
public class CreateAccountCodeCallback extends ResultMessageCallback {

	final MenuFragmentNew fragment;

	public CreateAccountCodeCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResultSuccess(ApiResponse response) {
		ToastUtil.show(context, "验证码已发送");
		MenuFragmentNew.callShowVerifyInput(fragment);
	}
}
