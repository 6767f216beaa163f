/*
 * Keeps every link clicked in the QR-code page inside the same WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlarel.express.activity.GenerateQrCodeActivity;

/**
 * 收款二维码页：链接都在本 WebView 内打开，返回键可逐页后退
 */
public class GenerateQrWebViewClient extends WebViewClient {

	final GenerateQrCodeActivity activity;

	public GenerateQrWebViewClient(GenerateQrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Loading the URL here and returning true stops the WebView from handing the link to
		// another app.
		return true;
	}
}
