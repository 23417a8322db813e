/*
 * Checks whether the HTML library page or the entitlement banner page ships in the app's assets by
 * opening each path through the AssetManager: a successful open means present, and an IOException
 * means absent.
 */
package com.branolio.englishmatters.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Tells which of the publisher's optional pages the app's assets hold. */
@Singleton
public class AssetUtils {
	public static final String ASSET_URL_PREFIX = "file:///android_asset/";
	public static final String HTML_LIBRARY_PAGE = "HTMLLibrary/index.html";
	public static final String ENTITLEMENT_BANNER_PAGE = "EntitlementBanner/index.html";

	private final Context _context;

	@Inject
	public AssetUtils(Context context) {
		_context = context;
	}

	public boolean isHtmlLibraryAvailable() {
		return exists(HTML_LIBRARY_PAGE);
	}

	public boolean evaluateBannerAvailability() {
		return exists(ENTITLEMENT_BANNER_PAGE);
	}

	/**
	 * Only the success of the open matters, so the stream is closed at once.
	 */
	private boolean exists(String path) {
		try {
			InputStream stream = _context.getAssets().open(path);
			stream.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
