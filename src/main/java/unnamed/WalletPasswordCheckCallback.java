/*
 * Handles the pay-password existence check for the menu page. It opens the wallet when a password
 * exists and asks for a new one when it does not.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 查询钱包是否已设支付密码（wallet/checkAccountPwdIsExist）的回调
 */
public class WalletPasswordCheckCallback extends ResultMessageCallback {

	final MenuFragmentNew fragment;

	public WalletPasswordCheckCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResultSuccess(ApiResponse response) {
		// data 为 true 表示已设支付密码：直接进钱包；否则先设支付密码
		if (response.optBoolean("data")) {
			fragment.replaceFragment(new MyWalletFragment(), true);
			// After the swap, the host callback is told that MyWalletFragment.requestCode is now
			// selected.
			fragment.callback.onFragmentSelected(MyWalletFragment.requestCode);
		} else {
			MenuFragmentNew.callShowSetPasswordDialog(fragment);
		}
	}
}
