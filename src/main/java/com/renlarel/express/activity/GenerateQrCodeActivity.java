/*
 * Shows a payment page in a WebView. The page URL is built from the subject, total fee and
 * recipient member id found in the intent extras, each URL-encoded as UTF-8.
 * GenerateQrWebViewClient receives page events. The back key steps back through the WebView
 * history before it leaves the activity.
 */
package com.renlarel.express.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renlarel.express.R;
import com.renlarel.express.app.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.GenerateQrWebViewClient;
import unnamed.LogUtil;
import unnamed.RequestCodes;

public class GenerateQrCodeActivity extends BaseActivity {
	private WebView webView;
	private int flags;
	private String subject;
	private String totalFee;
	private String toMemberId;

	private Handler handler = new Handler();
	public static final int requestCode = RequestCodes.next();
	protected static final String logTag = GenerateQrCodeActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_generate_qr_code);
		setTitle("生成二维码");
		readIntent();
		initWebView();
	}

	private void readIntent() {
		Intent intent = getIntent();
		flags = intent.getFlags();
		// The activity must be started with extras; without them getExtras() returns null and the
		// first getString throws a NullPointerException.
		Bundle bundle = intent.getExtras();
		subject = bundle.getString("WIDsubject");
		totalFee = bundle.getString("WIDtotal_fee");
		toMemberId = bundle.getString("toMemberId");
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();// webview设置
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 允许webview 读取本地文件
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new GenerateQrWebViewClient(
				GenerateQrCodeActivity.this));
		// URLEncoder turns spaces into "+", so a subject "A B" with fee "0.01" becomes
		// "...pay?&WIDsubject=A+B&WIDtotal_fee=0.01&toMemberId=...".
		String url = AppContext.getWebsite() + "pay_new/payment/pay?&WIDsubject="
				+ encodeParam(subject) + "&WIDtotal_fee=" + encodeParam(totalFee)
				+ "&toMemberId=" + encodeParam(toMemberId);
		LogUtil.d(logTag, "url = " + url);
		webView.loadUrl(url);
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a missing extra into the text "null", which is sent as is. Java
			// guarantees UTF-8 support, so the empty-string fallback is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is consumed while the page has history; once it has none, the base class handles
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
