/*
 * Handles the set-pay-password reply. The stored password is cleared on both outcomes; success
 * toasts and reloads the wallet data so the balance is queried again.
 */
package unnamed;

import android.content.Context;

import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 设置支付密码结果（wallet/setWalletPassword）：成功后重新查询余额
 */
public class WalletVerifyCallback extends FailTextCallback {

	public WalletVerifyCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress, "操作失败");
		fragment = f;
	}

	@Override
	protected void onOk(ApiResponse front) {
		ToastUtil.show(context, "支付密码设置成功");
		// Clearing the password before reloading means the new query does not see it.
		MyWalletFragment.setPayPassword(fragment, null);
		MyWalletFragment.callLoadWalletData(fragment);
	}

	@Override
	protected void onNotOk(ApiResponse front) {
		MyWalletFragment.setPayPassword(fragment, null);
		super.onNotOk(front);
	}

	final MyWalletFragment fragment;
}
