package com.branolio.englishmatters.library;

import android.content.Context;
import android.util.AttributeSet;

import com.branolio.englishmatters.jsapi.JsApiMediator;
import com.branolio.englishmatters.jsapi.LibraryApiMediator;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.webview.DpsAbstractWebView;

/**
 * The web view of the HTML library fragment: shows the publisher's library page from the assets.
 */
public class HtmlLibraryWebView extends DpsAbstractWebView {

	public HtmlLibraryWebView(Context context) {
		this(context, null);
	}

	public HtmlLibraryWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadUrl(AssetUtils.ASSET_URL_PREFIX + AssetUtils.HTML_LIBRARY_PAGE);
	}

	@Override
	protected JsApiMediator createMediator() {
		return new LibraryApiMediator(this);
	}
}
