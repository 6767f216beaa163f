package com.renlarel.express.utils.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlarel.express.R;
import com.renlarel.express.activity.InviteActivityUser;
import com.renlarel.express.app.AppContext;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享面板（底部弹出）：微信、朋友圈、QQ、QQ空间。选中平台后用同一分享服务分享该平台的内容：
 * 邀请页分享它备好的邀请内容，别处分享本应用的推荐内容。
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private static final String[] NAMES = { "微信", "朋友圈", "QQ", "QQ空间" };
	private static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

	private final Activity activity;
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

	public CustomShareBoard(Activity activity) {
		super(activity);
		this.activity = activity;
		LinearLayout board = new LinearLayout(activity);
		board.setOrientation(LinearLayout.HORIZONTAL);
		board.setBackgroundColor(0xFFFFFFFF);
		for (int i = 0; i < NAMES.length; i++) {
			TextView item = new TextView(activity);
			item.setText(NAMES[i]);
			item.setTag(Integer.valueOf(i));
			item.setGravity(Gravity.CENTER);
			item.setTextColor(0xFF333333);
			item.setTextSize(15);
			item.setPadding(0, 40, 0, 40);
			item.setOnClickListener(this);
			board.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(board);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	@Override
	public void onClick(View v) {
		int index = ((Integer) v.getTag()).intValue();
		if (!(activity instanceof InviteActivityUser)) {
			ShareContent content = newContent(index);
			content.setTitle(activity.getString(R.string.app_name));
			content.setShareContent("推荐您使用" + activity.getString(R.string.app_name) + "，派件取件更方便");
			content.setShareImage(new UMImage(activity, R.drawable.icon_72_express));
			content.setTargetUrl(AppContext.getWebsite());
			socialService.setShareMedia(content);
		}
		socialService.postShare(activity, PLATFORMS[index], null);
		dismiss();
	}

	private static ShareContent newContent(int index) {
		switch (index) {
		case 0:
			return new WeiXinShareContent();
		case 1:
			return new CircleShareContent();
		case 2:
			return new QQShareContent();
		default:
			return new QZoneShareContent();
		}
	}
}
