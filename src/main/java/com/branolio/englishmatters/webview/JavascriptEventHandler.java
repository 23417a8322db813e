package com.branolio.englishmatters.webview;

/** Receives the touch events that the page's event bridge reports. */
public interface JavascriptEventHandler {
	void onJSEvent(String type, int x, int y, int height, int width, boolean consumed);

	boolean canScroll(int viewWidth, int viewHeight, int sourceX, int sourceY);
}
