/*
 * Runs the two-entry pay-password flow, keeping the first entry in the fragment's pay password
 * between dialogs. Each confirm reopens the dialog until the second entry matches the first. Then
 * the password, together with the code read from the fragment's password dialog, is sent for
 * verification.
 */
package unnamed;

import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 我的钱包“设置支付密码”对话框：确定时密码须为 6 位，取消时关闭对话框。第一次记下密码并请用户再输一次；
 * 两次一致时连同验证码校验，不一致则提示并从头输入
 */
public class SetPayPasswordDialogListener implements OnDialogListener {

	public SetPayPasswordDialogListener(MyWalletFragment f, SimpleDialog dialog) {
		fragment = f;
		this.dialog = dialog;
	}

	@Override
	public void onDialogCallBack(boolean confirm, String content) {
		String first = MyWalletFragment.getPayPassword(fragment);
		if (!confirm) {
			dialog.dismiss();
			MyWalletFragment.setPayPassword(fragment, null);
		} else if (content.trim().length() < 6) {
			ToastUtil.show(fragment.mainActivity, "请输入6位支付密码");
			MyWalletFragment.callShowSetPasswordDialog(fragment);
		} else if (first == null || first.isEmpty()) {
			MyWalletFragment.setPayPassword(fragment, content);
			MyWalletFragment.callShowSetPasswordDialog(fragment);
		} else if (first.equals(content)) {
			String code = MyWalletFragment.getPasswordDialog(fragment).getInputText().trim();
			MyWalletFragment.callVerifyCreateAccountCode(fragment, content, code);
		} else {
			ToastUtil.show(fragment.mainActivity, "两次输入的密码不相同,请重新输入");
			MyWalletFragment.setPayPassword(fragment, null);
			MyWalletFragment.callShowSetPasswordDialog(fragment);
		}
	}

	final MyWalletFragment fragment;
	final SimpleDialog dialog;
}
