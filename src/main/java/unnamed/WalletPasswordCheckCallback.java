package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.MyWalletFragment;

import org.json.JSONException;

/**
 * 查询钱包是否已设支付密码（wallet/checkAccountPwdIsExist）的回调
 */
public class WalletPasswordCheckCallback extends AsyncResponseHandler {

	final MenuFragmentNew fragment;

	public WalletPasswordCheckCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
		super(context, showProgress);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(context, R.string.connect_to_server_fail);
			return;
		}
		try {
			ApiResponse response = new ApiResponse(content);
			if (response.optBoolean("success")) {
				// data 为 true 表示已设支付密码：直接进钱包；否则先设支付密码
				if (response.optBoolean("data")) {
					fragment.replaceFragment(new MyWalletFragment(), true);
					fragment.callback.onFragmentSelected(MyWalletFragment.requestCode);
				} else {
					MenuFragmentNew.callShowSetPasswordDialog(fragment);
				}
			} else {

				ToastUtil.show(context, response.optString("message", context.getString(R.string.connect_to_server_fail)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(context, R.string.connect_to_server_fail);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}
}
