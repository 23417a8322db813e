package com.branolio.englishmatters.debug.log;

/** The areas of the viewer a log line comes from; the name is the log tag. */
public enum DpsLogCategory {
	ACTIVITY,
	ANALYTICS,
	AUTHENTICATION,
	DATABASE,
	ENTITLEMENT,
	JS_BRIDGE,
	LIBRARY,
	NAVIGATION,
	NETWORK,
	OPERATION,
	SETTINGS,
	WEBVIEW
}
