package com.branolio.englishmatters.foliomodel.parser;

/** The kinds of overlay that analytics name. */
public enum OverlayType {
	WEBVIEW
}
