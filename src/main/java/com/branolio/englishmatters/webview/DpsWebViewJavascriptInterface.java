/*
 * Exposes methods that page JavaScript can call through a WebView bridge. openInNewWindow routes a
 * URL by its scheme to the navigation controller or to the external intent handler. jsEvent and
 * api15CanScroll forward touch events and scroll queries to the JavascriptEventHandler given at
 * construction. Bridge calls arrive on a WebView background thread, not on the UI thread.
 */
package com.branolio.englishmatters.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.common.base.Strings;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.foliomodel.parser.OverlayType;
import com.branolio.englishmatters.folioview.controller.NavigationController;
import com.branolio.englishmatters.utils.ExternalIntentHandler;
import com.branolio.englishmatters.utils.UriUtils;
import com.branolio.englishmatters.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {

    @Inject
    NavigationController _navigationController;

    @Inject
    ExternalIntentHandler _externalIntentHandler;

    @Inject
    ThreadUtils _threadUtils;

    /**
     * Passed along with external links for analytics; the constructor does not check it for null.
     */
    private String _webOverlayId;

    private JavascriptEventHandler _handler;

    public DpsWebViewJavascriptInterface(JavascriptEventHandler handler, String overlayId) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // A null handler is rejected because jsEvent and api15CanScroll call it without checking.
        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }
        _handler = handler;
        _webOverlayId = overlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(String urlAsString) {

        // Null or empty URLs are ignored without logging.
        if (Strings.isNullOrEmpty(urlAsString)) {
            return;
        }

        DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", urlAsString);

        final Uri uri = Uri.parse(urlAsString);

        if ("navto".equalsIgnoreCase(uri.getScheme())) {
            // navto and goto handling is posted to the UI thread because this method runs on the
            // bridge thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _navigationController.handleNavToUri(uri);
                }
            });
        } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _navigationController.handleGoToUri(uri);
                }
            });
        } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
            _navigationController.handleUri(uri, true);
        } else {
            // Any other scheme is offered to the external intent handler; a false result is only
            // logged as having no available activity.
            if (!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW)) {
                DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", urlAsString);
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(String type, int x, int y, int height, int width, boolean consumed) {
        // The log leaves out height and width, though both are still passed on.
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], Position: [%d, %d], consumed: %s", type, x, y, consumed);
        _handler.onJSEvent(type, x, y, height, width, consumed);
    }

    @JavascriptInterface
    public boolean api15CanScroll(int viewWidth, int viewHeight, int sourceX, int sourceY) {
        // The handler's answer is returned synchronously to the calling script.
        return _handler.canScroll(viewWidth, viewHeight, sourceX, sourceY);
    }

}
