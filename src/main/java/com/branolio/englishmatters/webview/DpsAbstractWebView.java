package com.branolio.englishmatters.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.branolio.englishmatters.folioview.gesture.OnGestureListener;
import com.branolio.englishmatters.jsapi.JsApiMediator;
import com.branolio.englishmatters.web.DpsWebChromeClient;
import com.branolio.englishmatters.web.WebViewUtils;

/**
 * A WebView set up for the bridge scripts: viewer settings, the project's clients, the mediator and
 * the event interface as JavaScript interfaces, and a gesture listener fed from its touches.
 */
@SuppressLint("AddJavascriptInterface")
public abstract class DpsAbstractWebView extends WebView implements JavascriptEventHandler {
    // Global names the scripts in assets/webview use.
    static final String MEDIATOR_INTERFACE_NAME = "dpsApiMediator";
    static final String EVENT_INTERFACE_NAME = "dpsWebView";

    private JsApiMediator _mediator;
    private DpsWebViewGestureListener _gestureListener;
    private GestureDetector _gestureDetector;
    private GestureTarget _lastGestureTarget = GestureTarget.UNKNOWN;

    public DpsAbstractWebView(Context context) {
        this(context, null, null);
    }

    public DpsAbstractWebView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * @param overlayId id of the overlay shown, passed to the event interface for analytics; may be null.
     */
    protected DpsAbstractWebView(Context context, AttributeSet attrs, String overlayId) {
        super(context, attrs);
        new WebViewUtils().applyViewerConfig(this);
        setWebViewClient(new DpsWebViewClient());
        setWebChromeClient(new DpsWebChromeClient());
        addJavascriptInterface(new DpsWebViewJavascriptInterface(this, overlayId), EVENT_INTERFACE_NAME);

        _gestureListener = new DpsWebViewGestureListener(this);
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return _gestureListener.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return _gestureListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                _gestureListener.allowScroll(new OnGestureListener.Vector2D((int) distanceX, (int) distanceY));
                return false;
            }
        });

        // Last, so the subclass gets a web view that is fully set up.
        _mediator = createMediator();
        addJavascriptInterface(_mediator, MEDIATOR_INTERFACE_NAME);
    }

    /**
     * Called once from the constructor; the subclass's own fields are not set yet.
     */
    protected abstract JsApiMediator createMediator();

    public JsApiMediator getMediator() {
        return _mediator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _mediator.reactivateServices();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The services are shared and outlive this view, so they must not keep it.
        _mediator.deactivateServices();
        super.onDetachedFromWindow();
    }

    public boolean isUserInteractionEnabled() {
        return true;
    }

    /**
     * Starts loading content not yet loaded.
     *
     * @return True if loading started.
     */
    public boolean loadContent() {
        return false;
    }

    /**
     * Called by DpsWebViewClient after the bridge scripts went in.
     */
    public void onPageFinished() {
    }

    public GestureTarget getLastGestureTarget() {
        return _lastGestureTarget;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        _gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onJSEvent(String type, int x, int y, int height, int width, boolean consumed) {
        // A touch the page consumed belongs to the web view, any other to the central pane.
        _lastGestureTarget = consumed ? GestureTarget.WEBVIEW : GestureTarget.CENTRAL;
    }

    @Override
    public boolean canScroll(int viewWidth, int viewHeight, int sourceX, int sourceY) {
        // Can the page scroll toward the side of the view the touch came from?
        return canScrollHorizontally(Integer.signum(sourceX - viewWidth / 2))
                || canScrollVertically(Integer.signum(sourceY - viewHeight / 2));
    }
}
