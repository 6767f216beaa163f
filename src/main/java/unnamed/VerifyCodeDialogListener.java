/*
 * Handles the wallet page's verify-code dialog. Cancel does nothing. Confirm either re-shows the
 * dialog or moves on to setting a pay password.
 */
package unnamed;

import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 我的钱包“输入验证码”对话框：确定时验证码不能少于 4 位；验证码留在该对话框里，接着请用户设置支付密码
 */
public class VerifyCodeDialogListener implements OnDialogListener {

	public VerifyCodeDialogListener(MyWalletFragment f) {
		fragment = f;
	}

	@Override
	public void onDialogCallBack(boolean confirm, String content) {
		// Example: "12 " trims to 2 characters, so a toast appears and the dialog opens again;
		// "1234" passes.
		if (confirm && content.trim().length() < 4) {
			ToastUtil.show(fragment.mainActivity, "请填写正确的验证码");
			MyWalletFragment.callShowVerifyCodeDialog(fragment);
		} else if (confirm) {
			// Any stored pay password is cleared before the set-password dialog opens, so the new
			// entry starts empty.
			MyWalletFragment.setPayPassword(fragment, null);
			MyWalletFragment.callShowSetPasswordDialog(fragment);
		}
	}

	final MyWalletFragment fragment;
}
