package com.branolio.englishmatters.webview;

/**
 * Where a gesture from web content lands. UNKNOWN covers views that an overlay such as a popover
 * may cover.
 */
public enum GestureTarget {
    //Potential Targets of gesture from web
    /**
     * Target of Gesture is inside WebView;
     */
    WEBVIEW,

    /**
     * Target of Gesture is outside WebView
     */
    CENTRAL,

    /**
     * Unknown target of Gesture
     */
    UNKNOWN
}
