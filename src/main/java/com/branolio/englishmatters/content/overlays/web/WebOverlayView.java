package com.branolio.englishmatters.content.overlays.web;

import android.content.Context;
import android.view.View;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.foliomodel.WebviewOverlay;
import com.branolio.englishmatters.foliomodel.parser.OverlayType;
import com.branolio.englishmatters.jsapi.JsApiMediator;
import com.branolio.englishmatters.jsapi.ReadingApiMediator;
import com.branolio.englishmatters.webview.DpsAbstractWebView;

import javax.inject.Inject;

/**
 * The view of a web overlay: hidden until loadContent loads the overlay's page and shows it.
 */
public class WebOverlayView extends DpsAbstractWebView {
	@Inject
	TrackerService _trackerService;

	private final WebviewOverlay _overlay;
	private final Tracker _tracker = new Tracker();
	private boolean _contentLoaded = false;

	public WebOverlayView(Context context, WebviewOverlay overlay) {
		super(context, null, overlay.id);
		_overlay = overlay;
		MainApplication.getApplication().getApplicationGraph().inject(this);
		setVisibility(View.INVISIBLE);
	}

	@Override
	protected JsApiMediator createMediator() {
		return new ReadingApiMediator(this);
	}

	/**
	 * Loads the overlay's page and shows the view.
	 *
	 * @return True the first time, false once the content is loaded.
	 */
	@Override
	public boolean loadContent() {
		if (_contentLoaded) {
			return false;
		}
		_contentLoaded = true;
		loadUrl(_overlay.uri.toString());
		setVisibility(View.VISIBLE);
		return true;
	}

	public WebviewOverlay getFolioOverlay() {
		return _overlay;
	}

	public Tracker getTracker() {
		return _tracker;
	}

	/** Reports the overlay's use to analytics. */
	public class Tracker {
		/**
		 * @param automatic True when the overlay starts by itself, false when a touch starts it.
		 */
		public void trackStart(boolean automatic) {
			_trackerService.trackOverlayStart(_overlay.id, OverlayType.WEBVIEW);
		}
	}
}
