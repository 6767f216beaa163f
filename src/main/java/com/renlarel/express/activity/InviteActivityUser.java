/*
 * Shows an invitation screen for one of three app kinds, chosen by the intent's flags value (1, 2
 * or 3, matching the TYPE constants). The screen has a web page, a QR dialog and a share panel.
 * onCreate sets the title and dialog tip, loads the page, and asks ExpressApi.getShortUrl for a
 * link; InviteQrCallback handles the reply. The static setters and getters let other code store
 * the share URL and QR bitmap, read the QR size and reach the two layouts, which start disabled.
 * createQrBitmap renders text as a black-and-white bitmap. The share methods register QQ and
 * WeChat handlers and build per-platform share content from shareUrl.
 */
package com.renlarel.express.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renlarel.express.R;
import com.renlarel.express.app.AppContext;
import com.renlarel.express.entity.User;
import com.renlarel.express.utils.share.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Hashtable;

import unnamed.ExpressApi;
import unnamed.InviteQrCallback;
import unnamed.InviteWebViewClient;

/*
  inviteType = 1 商铺
  inviteType = 2 生活
  inviteType = 3 快递员
 */
public class InviteActivityUser extends BaseActivity {
	private WebView webView;
	private LinearLayout shareLayout, scanLayout;
	/**
	 * Text shown under the QR image in the dialog; it stays null when the type is not 1, 2 or 3.
	 */
	private String inviteTip;
	private String shareUrl;
	public static final int TYPE_SHOP = 1;
	public static final int TYPE_LIFE = 2;
	public static final int TYPE_EXPRESS = 3;
	/**
	 * Built once per instance from AppContext.getBaseUrl() when the activity object is
	 * constructed.
	 */
	public final String inviteUrl = AppContext.getBaseUrl() + "sudalife/invite/invite-dtail-app.html";
	/**
	 * Passed as the first argument to getShortUrl.
	 */
	private String channel = "3";
	/**
	 * Size in pixels exposed through getQrWidth and getQrHeight; with 300 by 300 a QR bitmap holds
	 * 90000 pixels.
	 */
	private int qrWidth = 300;
	private int qrHeight = 300;
	private int inviteType;
	private String inviteTypeText;
	private Bitmap qrBitmap;
	/**
	 * A single service instance is shared by the share methods and by onActivityResult for the SSO
	 * callbacks.
	 */
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_details);

		initViews();

		// Must follow initViews, which derives inviteTypeText from the intent; called earlier, it
		// would send a null type.
		requestInviteQr(channel, inviteTypeText, String.valueOf(User.ID));
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.wview);
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		scanLayout = (LinearLayout) findViewById(R.id.ll_scan);
		scanLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		// Both start disabled; getScanLayout and getShareLayout expose them so other code can
		// enable them.
		scanLayout.setEnabled(false);
		shareLayout.setEnabled(false);
		Intent intent = getIntent();
		// The invite type travels in the intent's flags, not in an extra, so 1, 2 or 3 here
		// selects shop, life or express.
		inviteType = intent.getFlags();
		inviteTypeText = String.valueOf(inviteType);
		if (inviteType == TYPE_SHOP) {
			setTitle(getResources().getString(R.string.invite_offline_shop));
			inviteTip = getResources().getString(R.string.scan_qr_to_invite_friend_install_app) + "速达商铺App";
		} else if (inviteType == TYPE_LIFE) {
			setTitle(getResources().getString(R.string.invite_okdi_life));
			inviteTip = getResources().getString(R.string.scan_qr_to_invite_friend_install_app) + "速达生活App";
		} else if (inviteType == TYPE_EXPRESS) {
			setTitle(getResources().getString(R.string.invite_okdi_express));
			inviteTip = getResources().getString(R.string.scan_qr_to_invite_friend_install_app) + "速达快递员App";
		}
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings set = webView.getSettings();// webview设置
		set.setJavaScriptEnabled(true);// 是否支持js
		webView.setWebViewClient(new InviteWebViewClient(this));
		webView.loadUrl(inviteUrl);// 加载url
	}

	private void postInviteTypeToJs() {
		// Runs the page's postStr function with the numeric type, for example
		// "javascript:postStr(2)". It only has an effect once the page that defines postStr has
		// loaded.
		webView.loadUrl("javascript:postStr(" + inviteType + ")");
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the scan and share cases.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_scan:
			// A new dialog is built on each tap. If no QR bitmap has been stored yet, the image
			// view keeps whatever the layout gives it.
			Dialog dialog = new Dialog(this, R.style.customDialogStyle);
			View view = getLayoutInflater().inflate(R.layout.layout_qr_dialog, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_code);
			if (qrBitmap != null) {
				imageView.setImageBitmap(qrBitmap);
			}
			TextView tvTip = (TextView) view.findViewById(R.id.tv_invite_friend);
			tvTip.setText(inviteTip);
			dialog.setContentView(view);
			dialog.show();
			break;
		case R.id.ll_share:
			showShareBoard();
			break;

		default:
			break;
		}
	}

	private void showShareBoard() {
		CustomShareBoard customShareBoard = new CustomShareBoard(this);
		customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void requestInviteQr(String typeNo, String compType, String momId) {
		InviteQrCallback callback = new InviteQrCallback(this, context, false);
		ExpressApi.getShortUrl(callback, typeNo, compType, momId);
	}

	public Bitmap createQrBitmap(String content, int width, int height) {
		Bitmap bitmap = null;
		try {
			// Null or empty text gives a null bitmap, with no encoding attempted.
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
			// 生成二维矩阵,编码时指定大小
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Setting the character set hint lets non-ASCII text, such as Chinese, be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are stored row by row at index y*width+x, so in a 300-wide image the point
			// x=5, y=2 lands at 605.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Opaque black for set modules and opaque white otherwise, in ARGB order,
						// matching the ARGB_8888 bitmap below.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	public static Bitmap setQrBitmap(InviteActivityUser act, Bitmap qrBitmap) {
		return act.qrBitmap = qrBitmap;
	}

	public static String setShareUrl(InviteActivityUser act, String shareUrl) {
		return act.shareUrl = shareUrl;
	}

	public static void callPostInviteTypeToJs(InviteActivityUser act) {
		act.postInviteTypeToJs();
	}

	public static String getShareUrl(InviteActivityUser act) {
		return act.shareUrl;
	}

	public static LinearLayout getScanLayout(InviteActivityUser act) {
		return act.scanLayout;
	}

	public static LinearLayout getShareLayout(InviteActivityUser act) {
		return act.shareLayout;
	}

	public static int getQrWidth(InviteActivityUser act) {
		return act.qrWidth;
	}

	public static int getQrHeight(InviteActivityUser act) {
		return act.qrHeight;
	}

	/*
	 * 以下是社会化分享
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.d("", "#### ssoHandler.authorizeCallBack");
		}
	}

	/*
	 * 注册qq、微信sso
	 */
	public static void registerAllSso(InviteActivityUser act) {
		act.registerSsoHandlers();
	}

	/**
	 * Registers the QQ and QZone handlers, then the WeChat and Moments handlers; registerAllSso is
	 * the outside entry point.
	 */
	private void registerSsoHandlers() {
		registerQqHandlers();
		registerWeixinHandlers();
	}

	private void registerQqHandlers() {
		// 添加QQ支持
		String qqId = this.getResources().getString(R.string.qq_app_id);
		String qqKey = this.getResources().getString(R.string.qq_app_key);
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqId, qqKey);
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, qqId, qqKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void registerWeixinHandlers() {
		// 微信 appid appSecret
		String appId = this.getResources().getString(R.string.weixin_app_id);
		String appSecret = this.getResources().getString(R.string.weixin_app_secret);
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
	}

	private void shareToQq(String title, String content, UMImage shareImage, String targetUrl) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(content);

		//分享图标
		qqShareContent.setShareImage(shareImage);
		qqShareContent.setTargetUrl(targetUrl);
		socialService.setShareMedia(qqShareContent);
	}

	private void shareToQZone(String title, String content, UMImage shareImage, String targetUrl) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);
		qzone.setShareContent(content);
		qzone.setShareImage(shareImage);
		qzone.setTargetUrl(targetUrl);
		socialService.setShareMedia(qzone);
	}

	private void shareToWeixinCircle(String title, String content, UMImage shareImage, String targetUrl) {
		CircleShareContent content4Circle = new CircleShareContent();
		content4Circle.setTitle(title);
		content4Circle.setShareContent(content);
		content4Circle.setShareImage(shareImage);
		content4Circle.setTargetUrl(targetUrl);
		socialService.setShareMedia(content4Circle);
	}

	private void shareToWeixin(String title, String content, UMImage shareImage, String targetUrl) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setShareContent(content);
		weixinContent.setShareImage(shareImage);
		weixinContent.setTargetUrl(targetUrl);
		socialService.setShareMedia(weixinContent);
	}

	public static void buildShareContentFor(InviteActivityUser act) {
		act.buildShareContent();
	}

	private void buildShareContent() {
		// Picks the title, text and icon for the current type and applies them to all four
		// platforms; any other type sets no share content.
		if (inviteType == TYPE_LIFE) {
			String shareTitle = "懒人福音~";
			String shareContent = "本地超市一网打尽，便宜又快捷，坐等吃喝上门";
			UMImage shareImage = new UMImage(this, R.drawable.icon72_life);
			shareToAllPlatforms(shareTitle, shareContent, shareImage);
		} else if (inviteType == TYPE_EXPRESS) {
			String shareTitle = "快递员神器~";
			String shareContent = "无限量群发短信，派件更方便；周边客户叫单，坐等揽件生意。 ";
			UMImage shareImage = new UMImage(this, R.drawable.icon_72_express);
			shareToAllPlatforms(shareTitle, shareContent, shareImage);
		} else if (inviteType == TYPE_SHOP) {
			String shareTitle = "门店新战场~";
			String shareContent = "免费开店，客户即来，疯狂抢单";
			UMImage shareImage = new UMImage(this, R.drawable.icon_72_shop);
			shareToAllPlatforms(shareTitle, shareContent, shareImage);
		}
	}

	private void shareToAllPlatforms(String title, String content, UMImage shareImage) {
		// Uses whatever shareUrl holds at call time, so the short link must be stored through
		// setShareUrl first or the target is null.
		String targetUrl = shareUrl;
		shareToQq(title, content, shareImage, targetUrl);
		shareToQZone(title, content, shareImage, targetUrl);
		shareToWeixinCircle(title, content, shareImage, targetUrl);
		shareToWeixin(title, content, shareImage, targetUrl);
	}
}
