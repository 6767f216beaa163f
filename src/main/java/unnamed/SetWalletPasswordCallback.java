/*
 * Handles the result of setting the wallet pay password. Both outcomes clear the password held on
 * the menu fragment. Success then swaps in the wallet fragment and passes the wallet's request
 * code to the host callback; failure falls through to the parent's message handling.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 设置支付密码（wallet/setWalletPassword）的回调：成功后进入钱包
 */
public class SetWalletPasswordCallback extends ResultMessageCallback {

	final MenuFragmentNew fragment;

	public SetWalletPasswordCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	protected void onResultSuccess(ApiResponse response) {
		MenuFragmentNew.setPayPassword(fragment, null);
		ToastUtil.show(context, "支付密码设置成功");
		fragment.replaceFragment(new MyWalletFragment(), true);
		fragment.callback.onFragmentSelected(MyWalletFragment.requestCode);
	}

	@Override
	protected void onResultFail(ApiResponse response) {
		MenuFragmentNew.setPayPassword(fragment, null);
		super.onResultFail(response);
	}
}
