/*
 * Keeps every navigation inside the same WebView by loading the URL itself and returning true.
 */
package com.branolio.englishmatters.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppBrowserClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
