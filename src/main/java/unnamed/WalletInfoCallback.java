/*
 * Handles the wallet balance reply. A non-empty data string is stored on the fragment and, when
 * the balance view exists, shown with the money sign and formatted as money. On failure the base
 * text is shown, then the account-opening code is requested at most once per fragment.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MyWalletFragment;

/**
 * 钱包余额（wallet/getBalance，data 为余额字符串）：显示在我的钱包页，并记下供余额页使用。
 * 钱包尚未开通时查询失败：提示后（每页一次）向登录手机发送开通验证码，接着设置支付密码
 */
public class WalletInfoCallback extends FailTextCallback {

	public WalletInfoCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress, "查询余额失败");
		fragment = f;
	}

	@Override
	protected void onOk(ApiResponse front) {
		String balance = front.optString("data");
		// An empty data string leaves both the stored balance and the view unchanged.
		if (TextUtils.isEmpty(balance)) {
			return;
		}
		MyWalletFragment.setBalanceString(fragment, balance);
		// The balance is stored even when the view is null, so it is kept whether or not anything
		// is shown.
		if (MyWalletFragment.getBalanceView(fragment) != null) {
			MyWalletFragment.getBalanceView(fragment).setText(
					context.getString(R.string.money_character) + PinyinUtils.formatMoney(StringUtils.toDouble(balance)));
		}
	}

	@Override
	protected void onNotOk(ApiResponse front) {
		super.onNotOk(front);
		// The flag moves from 0 to 1 before sending, so a second failed query on the same fragment
		// shows the failure but sends no new code.
		if (MyWalletFragment.getCreateAccountCodeSent(fragment) == 0) {
			MyWalletFragment.setCreateAccountCodeSent(fragment, 1);
			MyWalletFragment.callSendCreateAccountVerifyCode(fragment);
		}
	}

	final MyWalletFragment fragment;
}
