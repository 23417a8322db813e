package com.branolio.englishmatters.library;

import android.content.Context;
import android.util.AttributeSet;

import com.branolio.englishmatters.jsapi.JsApiMediator;
import com.branolio.englishmatters.jsapi.LibraryApiMediator;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.webview.DpsAbstractWebView;

/**
 * Web view above the covers showing the publisher's entitlement banner page from the assets, with
 * the library JavaScript API (the page may ask for the sign-in dialog).
 */
public class EntitlementBannerView extends DpsAbstractWebView {
	public EntitlementBannerView(Context context) {
		this(context, null);
	}

	public EntitlementBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadUrl(AssetUtils.ASSET_URL_PREFIX + AssetUtils.ENTITLEMENT_BANNER_PAGE);
	}

	@Override
	protected JsApiMediator createMediator() {
		return new LibraryApiMediator(this);
	}
}
