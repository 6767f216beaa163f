/*
 * Handles the prompt that offers to set a pay password. Confirming asks the fragment to send the
 * account-creation verify code; cancelling does nothing here.
 */
package unnamed;

import com.renlarel.express.activity.fragment.MenuFragmentNew;

/**
 * “您还没有设置支付密码…是否现在设置？”选“设置”：向登录手机发送验证码
 */
public class SetPasswordConfirmListener implements OnDialogListener {

	final MenuFragmentNew fragment;
	final ConfirmDialog dialog;

	public SetPasswordConfirmListener(MenuFragmentNew fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onDialogCallBack(boolean confirm, String content) {
		if (confirm) {
			MenuFragmentNew.callSendCreateAccountVerifyCode(fragment);
		}
	}
}
