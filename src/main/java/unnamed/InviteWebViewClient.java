/*
 * Keeps navigation on the invite description page inside this WebView, and after each ordinary
 * page load has the activity push the invite type into the page.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlarel.express.activity.InviteActivityUser;

/**
 * 邀请说明页：页面在本 WebView 内打开，加载完后按邀请类型调用页面的 postStr
 */
public class InviteWebViewClient extends WebViewClient {

	final InviteActivityUser activity;

	public InviteWebViewClient(InviteActivityUser activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// javascript: URLs also reach onPageFinished, and skipping them means only real page loads
		// trigger the push.
		if (!url.startsWith("javascript:")) {
			InviteActivityUser.callPostInviteTypeToJs(activity);
		}
	}
}
