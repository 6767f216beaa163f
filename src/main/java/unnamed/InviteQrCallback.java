package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.R;
import com.renlarel.express.activity.InviteActivityUser;

import org.json.JSONException;

/**
 * 取邀请短链接（promo/getShortUrl）的回调：data 为邀请链接。据此生成二维码、
 * 打开“扫码邀请”和“分享邀请”，备好各平台的分享内容并注册 QQ、微信
 */
public class InviteQrCallback extends AsyncResponseHandler {

	final InviteActivityUser activity;

	public InviteQrCallback(InviteActivityUser activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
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
			String url = response.optString("data");
			if (!response.optBoolean("success") || TextUtils.isEmpty(url)) {
				ToastUtil.show(context, response.optString("message", context.getString(R.string.connect_to_server_fail)));
				return;
			}
			InviteActivityUser.setShareUrl(activity, url);
			InviteActivityUser.setQrBitmap(activity, activity.createQrBitmap(url,
					InviteActivityUser.getQrWidth(activity), InviteActivityUser.getQrHeight(activity)));
			InviteActivityUser.getScanLayout(activity).setEnabled(true);
			InviteActivityUser.getShareLayout(activity).setEnabled(true);
			InviteActivityUser.buildShareContentFor(activity);
			InviteActivityUser.registerAllSso(activity);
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
