package com.branolio.englishmatters.webview;

import android.view.MotionEvent;
import android.view.View;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.analytics.UrlDestination;
import com.branolio.englishmatters.content.overlays.web.WebOverlayView;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.foliomodel.WebviewOverlay;
import com.branolio.englishmatters.foliomodel.parser.OverlayType;
import com.branolio.englishmatters.folioview.gesture.OnGestureListener;
import com.branolio.englishmatters.utils.UriUtils;

import javax.inject.Inject;

/**
 * There are three possible targets for gesture events that come from the WebViewFolioViewer:
 * <ul>
 * <li><b>WebView</b> - Events sent to the static content of the html body</li>
 * <li><b>CentralPane</b> - Events sent to non-WebView views on the CentralPane of FolioViewer</li>
 * <li><b>Unknown</b> - Events sent to views that we cannot be certain of, because they may be overlain; such as PopoverOverlays</li>
 * </ul>
 */
public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {

    /**
     * Filled in by the constructor from the application graph.
     */
    @Inject
    TrackerService _trackerService;

    private final DpsAbstractWebView _dpsWebView;

    /**
     * Injection happens at construction, so _trackerService is set before any gesture callback.
     */
    DpsWebViewGestureListener(final DpsAbstractWebView dpsWebView) {
        _dpsWebView = dpsWebView;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Touches: Always allowed.
     *
     * @param e MotionEvent
     * @return True - eat messages; False - pass messages to CentralView
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Every touch-down on a WebOverlayView starts interaction tracking, whatever this method
        // returns.
        if (_dpsWebView instanceof WebOverlayView) {
            //Begin interation-based tracking
            ((WebOverlayView) _dpsWebView).getTracker().trackStart(false);
        }
        // Returns true when the view is not visible yet, or when user interaction is enabled.
        // Otherwise returns false, which passes the events on.
        return !(_dpsWebView.getVisibility() == View.VISIBLE) || _dpsWebView.isUserInteractionEnabled();
    }

    /**
     * Click: Allowed, if IN_CONTENT
     * in_preview: click starts load.
     *
     * @param e MotionEvent
     * @return True if the view was not yet visible and the click was handled here
     */
    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        //if content hasn't started loading, start load
        if (!(_dpsWebView.getVisibility() == View.VISIBLE)) {
            // A click is tracked only if loadContent reports that loading started. It must also be
            // a WebOverlayView whose URI passes isHttpUri.
            if (_dpsWebView.loadContent()) {
                if (_dpsWebView instanceof WebOverlayView) {
                    WebviewOverlay folioWebviewOverlay = ((WebOverlayView) _dpsWebView).getFolioOverlay();
                    if (UriUtils.isHttpUri(folioWebviewOverlay.uri)) {
                        _trackerService.trackURLClicks(folioWebviewOverlay.uri.toString(),
                                UrlDestination.IN_WEB_VIEWER,
                                folioWebviewOverlay.id,
                                OverlayType.WEBVIEW);
                    }
                }
            }
            //already consumed
            return true;
        }
        // A tap on a view that is already visible is not consumed here.
        return false;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(final OnGestureListener.Vector2D vectorChange) {
        // Only logs the vector and returns it unchanged, so scrolling is never limited here.
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", vectorChange.x, vectorChange.y);
        return vectorChange;

    }
}
