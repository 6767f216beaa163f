package unnamed;

import android.content.Context;

import com.renlarel.express.R;
import com.renlarel.express.activity.fragment.MyWalletFragment;

import org.json.JSONException;

/**
 * 设置支付密码结果（wallet/setWalletPassword）：成功后重新查询余额
 */
public class WalletVerifyCallback extends AsyncResponseHandler {

	public WalletVerifyCallback(MyWalletFragment f, Context context, boolean showProgress) {
		super(context, showProgress);
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		try {
			ApiResponse front = new ApiResponse(content);
			if (front.getBoolean("success")) {
				ToastUtil.show(context, "支付密码设置成功");
				MyWalletFragment.setPayPassword(fragment, null);
				MyWalletFragment.callLoadWalletData(fragment);
			} else {
				MyWalletFragment.setPayPassword(fragment, null);
				ToastUtil.show(context, front.optString("message", "操作失败"));
			}
		} catch (JSONException e) {
			ToastUtil.show(context, "操作失败");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		ToastUtil.show(context, R.string.connect_to_server_fail);
	}

	final MyWalletFragment fragment;
}
