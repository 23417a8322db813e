package com.branolio.englishmatters.utils;

import android.net.Uri;

/** Tests and joins of URIs. */
public final class UriUtils {
	private UriUtils() {
	}

	/** Joins two parts of a path with exactly one slash between them. */
	public static String combinePathParts(String first, String second) {
		if (first.endsWith("/")) {
			first = first.substring(0, first.length() - 1);
		}
		if (second.startsWith("/")) {
			second = second.substring(1);
		}
		return first + "/" + second;
	}

	/** An http(s) URI is resolvable only while online; any other URI always is. */
	public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
		return !isHttpUri(uri) || networkUtils.isOnline();
	}

	public static boolean isHttpUri(Uri uri) {
		return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
	}

	public static boolean isFileUri(Uri uri) {
		return uri != null && "file".equalsIgnoreCase(uri.getScheme());
	}
}
