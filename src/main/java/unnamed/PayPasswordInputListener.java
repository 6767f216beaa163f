/*
 * Input callback of the pay-password dialog. The fragment's stored password marks the step: empty
 * means first entry, set means confirmation. For example, "1234" is stored first; a second "1234"
 * submits, while "1235" clears it and starts over.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.express.activity.fragment.MenuFragmentNew;

/**
 * 设置支付密码的输入：第一次记下密码并请用户再输一次；两次一致时连同验证码提交，
 * 不一致则提示并从头输入
 */
public class PayPasswordInputListener implements OnDialogListener {

	final MenuFragmentNew fragment;
	final SimpleDialog dialog;

	public PayPasswordInputListener(MenuFragmentNew fragment, SimpleDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onDialogCallBack(boolean confirm, String content) {
		// Cancelling drops any first entry that was stored.
		if (!confirm) {
			MenuFragmentNew.setPayPassword(fragment, null);
			return;
		}
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(fragment.getActivity(), "请输入支付密码");
			// Empty input shows the same step again, and a stored first entry is kept.
			MenuFragmentNew.callShowPayPasswordDialog(fragment);
			return;
		}
		String first = MenuFragmentNew.getPayPassword(fragment);
		if (TextUtils.isEmpty(first)) {
			MenuFragmentNew.setPayPassword(fragment, content);
			MenuFragmentNew.callShowPayPasswordDialog(fragment);
		} else if (first.equals(content)) {
			// The verification code is read from the fragment's input dialog and trimmed before
			// submission.
			String verifyCode = MenuFragmentNew.getInputDialog(fragment).getInputText().trim();
			MenuFragmentNew.callVerifyCreateAccountCode(fragment, verifyCode, content);
		} else {
			ToastUtil.show(fragment.getActivity(), "两次输入的密码不一致，请重新输入");
			MenuFragmentNew.setPayPassword(fragment, null);
			MenuFragmentNew.callShowPayPasswordDialog(fragment);
		}
	}
}
