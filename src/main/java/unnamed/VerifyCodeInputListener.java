/*
 * Handles the menu page's verify-code dialog. Cancel does nothing; confirm with a blank code
 * re-shows the dialog, otherwise it clears the stored pay password and asks for a new one.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.express.activity.fragment.MenuFragmentNew;

/**
 * “输入验证码”选“确定”：验证码留在该对话框里，接着请用户设置支付密码
 */
public class VerifyCodeInputListener implements OnDialogListener {

	final MenuFragmentNew fragment;

	public VerifyCodeInputListener(MenuFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDialogCallBack(boolean confirm, String content) {
		if (!confirm) {
			return;
		}
		// Any non-blank code is accepted here; there is no length check, unlike the wallet-page
		// listener.
		if (TextUtils.isEmpty(content.trim())) {
			ToastUtil.show(fragment.getActivity(), "请输入验证码");
			MenuFragmentNew.callShowVerifyInput(fragment);
			return;
		}
		MenuFragmentNew.setPayPassword(fragment, null);
		MenuFragmentNew.callShowPayPasswordDialog(fragment);
	}
}
