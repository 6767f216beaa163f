/*
 * Handles the invite short-link reply. Once the reply carries a non-empty link in data, it stores
 * the link on the invite activity and renders a QR bitmap at the activity's QR width and height.
 * It then enables the scan and share entries, prepares the share content and registers the single
 * sign-on handlers.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.express.activity.InviteActivityUser;

/**
 * 取邀请短链接（promo/getShortUrl）的回调：data 为邀请链接。据此生成二维码、
 * 打开“扫码邀请”和“分享邀请”，备好各平台的分享内容并注册 QQ、微信
 */
public class InviteQrCallback extends ResultMessageCallback {

	final InviteActivityUser activity;

	public InviteQrCallback(InviteActivityUser activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	/** 还须带回邀请链接 */
	@Override
	protected boolean isSuccess(ApiResponse response) {
		// A successful reply with an empty data link counts as a failure, so onResultSuccess never
		// runs with a blank URL.
		return super.isSuccess(response) && !TextUtils.isEmpty(response.optString("data"));
	}

	@Override
	protected void onResultSuccess(ApiResponse response) {
		String url = response.optString("data");
		InviteActivityUser.setShareUrl(activity, url);
		InviteActivityUser.setQrBitmap(activity, activity.createQrBitmap(url,
				InviteActivityUser.getQrWidth(activity), InviteActivityUser.getQrHeight(activity)));
		InviteActivityUser.getScanLayout(activity).setEnabled(true);
		InviteActivityUser.getShareLayout(activity).setEnabled(true);
		InviteActivityUser.buildShareContentFor(activity);
		InviteActivityUser.registerAllSso(activity);
	}
}
