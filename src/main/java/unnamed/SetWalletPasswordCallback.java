package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MenuFragmentNew;
import com.renlarel.express.activity.fragment.MyWalletFragment;

import org.json.JSONException;

/**
 * 设置支付密码（wallet/setWalletPassword）的回调：成功后进入钱包
 */
public class SetWalletPasswordCallback extends AsyncResponseHandler {

	final MenuFragmentNew fragment;

	public SetWalletPasswordCallback(MenuFragmentNew fragment, Context context, boolean showProgress) {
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
				MenuFragmentNew.setPayPassword(fragment, null);
				ToastUtil.show(context, "支付密码设置成功");
				fragment.replaceFragment(new MyWalletFragment(), true);
				fragment.callback.onFragmentSelected(MyWalletFragment.requestCode);
			} else {
				MenuFragmentNew.setPayPassword(fragment, null);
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
