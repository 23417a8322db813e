/*
 * Builds a web overlay view from one fixed overlay and two folios registered in the application
 * graph's library, then drives it through its bridge mediator, its WebViewClient, touch events and
 * its JavaScript interface. Each test checks the results it can observe: javascript: URLs loaded
 * into the view, the current folio in FolioViewModel, activities started on the application, and
 * tracker lines in ShadowLog. Reads of the loaded URL first idle the main looper, so queued loads
 * have run. State outside the test instance, such as the graph's models and MainApplication's
 * current activity, is shared.
 */
package com.branolio.englishmatters.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.branolio.englishmatters.InAppBrowserActivity;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.content.overlays.web.WebOverlayView;
import com.branolio.englishmatters.foliomodel.WebviewOverlay;
import com.branolio.englishmatters.folioview.model.FolioViewModel;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.vo.FolioDescriptor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A web overlay as the reader builds it: bridge, client, gestures and JS interface. */
@RunWith(RobolectricTestRunner.class)
public class ReadingWebViewTest {
	private final Application _app = RuntimeEnvironment.getApplication();
	private final FolioViewModel _folioViewModel = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class);
	/**
	 * Folios go into the library's folio map under their ids; the link tests show that an id not
	 * in this map, such as "unknown", leaves the current folio unchanged.
	 */
	private final Folio _f1 = addFolio("f1"), _f2 = addFolio("f2");
	private final WebOverlayView _view = overlayView();

	private static Folio addFolio(String id) {
		Folio folio = new Folio(id, "p." + id, id, true, false);
		MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class).getFolios().put(id, folio);
		return folio;
	}

	private WebOverlayView overlayView() {
		WebviewOverlay overlay = new WebviewOverlay();
		overlay.uri = Uri.parse("http://example.com/o");
		overlay.id = "ov1";
		return new WebOverlayView(_app, overlay);
	}

	private String lastUrl() {
		// Without idling, work still posted to the main looper would not have run, and the shadow
		// could report an earlier URL.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(_view).getLastLoadedUrl();
	}

	@Test
	public void readingServicePushesCurrentFolioAndItsChanges() {
		_folioViewModel.setCurrentFolio(_f1);
		// The events must come in this order: the bridge location "bridge" given here is what the
		// init URL's prefix "javascript:bridge.input(" is built from.
		_view.getMediator().out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
		_view.getMediator().out("{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"2.0\",\"id\":\"r\"}}");
		// ReadingAPIReady is what causes the '_initialize' push that carries the current folio f1.
		String init = lastUrl();
		assertTrue(init, init.startsWith("javascript:bridge.input(") && init.endsWith("'_initialize')"));
		assertTrue(init, init.contains("{\"path\":\"readingService\",\"update\":{\"currentFolio\":{\"id\":\"f1\""));

		_folioViewModel.setCurrentFolio(_f2);
		String update = lastUrl();
		assertTrue(update, update.contains("\"currentFolio\":{\"id\":\"f2\"") && update.endsWith("'_update')"));

		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "purchased";
		_f1.updateWith("k", descriptor); // no longer current: not pushed
		// An equal URL means nothing new was loaded after the change to f1.
		assertEquals(update, lastUrl());
		_f2.updateWith("k", descriptor);
		// The push to f2 is scoped to the path readingService.currentFolio and carries only the
		// changed entitlementType.
		assertTrue(lastUrl().contains("{\"update\":{\"entitlementType\":\"purchased\"},\"path\":\"readingService.currentFolio\"}"));
	}

	@Test
	public void clientBlocksOfflineHttpAndHandsFolioLinksToNavigation() {
		WebViewClient client = shadowOf(_view).getWebViewClient();
		// A false return lets the WebView load the page itself, which happens while a network is
		// active.
		assertFalse(client.shouldOverrideUrlLoading(_view, "http://example.com/a"));
		assertTrue(client.shouldOverrideUrlLoading(_view, "goto://f1"));
		assertSame(_f1, _folioViewModel.getCurrentFolio());
		assertTrue(client.shouldOverrideUrlLoading(_view, "navto://f2"));
		assertSame(_f2, _folioViewModel.getCurrentFolio());
		// An unknown folio link is still consumed (true), but the current folio stays f2.
		assertTrue(client.shouldOverrideUrlLoading(_view, "goto://unknown"));
		assertSame(_f2, _folioViewModel.getCurrentFolio());

		// A null active network makes the device offline, and the same http URL is then blocked.
		shadowOf(_app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertTrue(client.shouldOverrideUrlLoading(_view, "http://example.com/a"));
	}

	private void tap() {
		// Down and up at one point 50 ms apart form a tap; idling for a second then runs any work
		// the view posted with a delay.
		long t = SystemClock.uptimeMillis();
		_view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		_view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int logged(String event) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// endsWith matches the event text whatever precedes it in the log message.
			count += item.msg.endsWith(event) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void firstTapLoadsHiddenOverlayAndTracksOneClick() {
		MainApplication.getApplication().getApplicationGraph().get(TrackerService.class).setTrackerEnabled(true);
		assertEquals(View.INVISIBLE, _view.getVisibility());
		tap();
		assertEquals(View.VISIBLE, _view.getVisibility());
		assertEquals("http://example.com/o", lastUrl());
		tap();
		// Each of the two taps starts the overlay, but only the first one loads the URL, so a
		// single URL_CLICK is logged.
		assertEquals(2, logged("OVERLAY_START overlayId=ov1 overlayType=WEBVIEW"));
		assertEquals(1, logged("URL_CLICK url=http://example.com/o destination=IN_WEB_VIEWER overlayId=ov1 overlayType=WEBVIEW"));
	}

	@Test
	public void javascriptInterfaceRoutesNewWindowsAndEvents() {
		// The interface object is registered with the view under the name "dpsWebView".
		DpsWebViewJavascriptInterface js = (DpsWebViewJavascriptInterface) shadowOf(_view).getJavascriptInterface("dpsWebView");
		js.openInNewWindow("navto://f1");
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(_f1, _folioViewModel.getCurrentFolio());
		js.openInNewWindow("goto://f2");
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(_f2, _folioViewModel.getCurrentFolio());

		// A URL that is not a folio link, here a file URL, opens in InAppBrowserActivity with the
		// URL as its data.
		js.openInNewWindow("file:///sdcard/a.html");
		Intent started = shadowOf(_app).getNextStartedActivity();
		assertEquals(InAppBrowserActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("file:///sdcard/a.html", started.getDataString());

		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.applicationInfo = new ApplicationInfo();
		mail.activityInfo.packageName = mail.activityInfo.applicationInfo.packageName = "mail";
		mail.activityInfo.name = "mail.View";
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@b.c"));
		// The fake mail activity makes the mailto VIEW intent resolvable, so it can be started.
		shadowOf(_app.getPackageManager()).addResolveInfoForIntent(view, mail);
		MainApplication.setCurrentActivity(null); // static: may hold an activity of an earlier test
		js.openInNewWindow("mailto:a@b.c");
		started = shadowOf(_app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("mailto:a@b.c", started.getDataString());

		// With the last argument true the gesture goes to WEBVIEW; with false it goes to CENTRAL.
		js.jsEvent("touchstart", 1, 2, 3, 4, true);
		assertEquals(GestureTarget.WEBVIEW, _view.getLastGestureTarget());
		js.jsEvent("touchstart", 1, 2, 3, 4, false);
		assertEquals(GestureTarget.CENTRAL, _view.getLastGestureTarget());
		assertFalse(js.api15CanScroll(100, 100, 0, 50));
	}
}
