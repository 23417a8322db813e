/*
 * Robolectric tests of the HTML library's WebView and of the JavaScript bridge its JsApiMediator
 * runs. start() opens LibraryActivity with an AssetUtils that reports the HTML library as present,
 * then takes the fragment's WebView and its LibraryApiMediator. out() hands the mediator a message
 * as the page would, and loaded() runs the main looper task by task to collect the javascript:
 * URLs the native side loads in reply. Every reply is a bridge.input(json,'method') call; batch,
 * pushed, update and init unpack that JSON to check which service path each entry names and what
 * it carries. A local HttpServer answers every sign-in with token T1, and the settings turn on the
 * analytics opt-in dialog.
 */
package com.branolio.englishmatters.jsapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.branolio.englishmatters.ApplicationModule;
import com.branolio.englishmatters.HtmlLibraryFragment;
import com.branolio.englishmatters.LibraryActivity;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.library.model.LibraryModel;
import com.branolio.englishmatters.library.settings.SettingsActivity;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.vo.FolioDescriptor;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.webview.DpsAbstractWebView;
import com.sun.net.httpserver.HttpServer;

import dagger.Module;
import dagger.Provides;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The HTML library's web view and the JavaScript services its mediator bridges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JsApiTest.TestApp.class)
public class JsApiTest {
	/** The app with the HTML library page in its assets and the sign-in server on 127.0.0.1. */
	public static class TestApp extends MainApplication {
		@Override
		protected List<Object> getModules() {
			// super.getModules() is not used, so the graph holds exactly these two modules.
			return Arrays.<Object>asList(new ApplicationModule(this), new TestModule());
		}
	}

	@Module(overrides = true, library = true, complete = false)
	static class TestModule {
		@Provides @Singleton AssetUtils provideAssetUtils(Context context) {
			return new AssetUtils(context) {
				@Override
				public boolean isHtmlLibraryAvailable() {
					return true;
				}
			};
		}

		@Provides @Singleton SettingsService provideSettingsService() {
			// serverPort() runs while the graph is built, starting the server on first use. The
			// settings select endpoint version 2 and ask for the analytics opt-in dialog.
			return new SettingsService(new ByteArrayInputStream(("<settings><Endpoints><DirectEntitlement>http://127.0.0.1:"
					+ serverPort() + "</DirectEntitlement><DirectEntitlementVersion>2</DirectEntitlementVersion></Endpoints>"
					+ "<Analytics><ShowOptInDialog>true</ShowOptInDialog></Analytics></settings>").getBytes(StandardCharsets.UTF_8)));
		}
	}

	private static HttpServer _server;

	/** A sign-in server that gives every user the token T1. */
	static synchronized int serverPort() {
		if (_server == null) {
			try {
				_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// The context "/" matches every path, so each request, whatever its path or body, gets
			// status 200 and the same XML body with token T1. The length passed to
			// sendResponseHeaders is the body's byte count.
			_server.createContext("/", exchange -> {
				byte[] body = "<result httpResponseCode=\"200\"><authToken>T1</authToken></result>".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			_server.start();
		}
		return _server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		// The static server outlives single tests; it is stopped once, after all of them.
		if (_server != null) {
			_server.stop(0);
			_server = null;
		}
	}

	/**
	 * The order here is the order of entries in the library mediator's _initialize batch, which
	 * the tests compare element by element.
	 */
	static final String[] LIBRARY_SERVICES = {"authenticationService", "libraryService", "transactionService", "dialogService",
			"deviceService", "configurationService", "analyticsService", "settingsService"};

	private ActivityController<LibraryActivity> _controller;
	private WebView _webView;
	private JsApiMediator _mediator;

	/** Starts the app's library screen and takes the mediator its web view registered. */
	private LibraryActivity start() {
		_controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		HtmlLibraryFragment fragment = (HtmlLibraryFragment) _controller.get().getFragmentManager().findFragmentByTag("libraryFragmentTag");
		// The fragment's root view is the WebView itself, and DpsAbstractWebView exposes the
		// mediator it registered.
		_webView = (WebView) fragment.getView();
		_mediator = ((DpsAbstractWebView) _webView).getMediator();
		assertTrue(_mediator instanceof LibraryApiMediator);
		return _controller.get();
	}

	private static <T> T get(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	/** Runs the main looper's tasks; returns the javascript: URLs the web view loaded meanwhile. */
	private List<String> loaded() {
		List<String> urls = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The last loaded URL before any task runs is the baseline, so only loads made from here
		// on are collected.
		String last = shadowOf(_webView).getLastLoadedUrl();
		while (!looper.isIdle()) {
			// Tasks run one at a time, and the URL is compared after each. Each load is therefore
			// caught in order, as long as a single task loads at most one URL; if it loads
			// several, only its last is seen.
			looper.runOneTask();
			String url = shadowOf(_webView).getLastLoadedUrl();
			if (url != last) {
				urls.add(url);
				last = url;
			}
		}
		return urls;
	}

	/** Sends a message as the page does. */
	private List<String> out(String message) {
		_mediator.out(message);
		return loaded();
	}

	private static String ready(String type, String version, String id) {
		// For example, ready("LibraryAPIReady", "1.0", "lib") gives
		// {"event":{"type":"LibraryAPIReady","version":"1.0","id":"lib"}}.
		return "{\"event\":{\"type\":\"" + type + "\",\"version\":\"" + version + "\",\"id\":\"" + id + "\"}}";
	}

	/** The bridge announces itself and the library API gets ready: returns the _initialize batch. */
	private JSONArray connect() throws Exception {
		// One array carries both events, bridge location first. Exactly one URL must come back,
		// and it is unpacked as the _initialize batch.
		List<String> urls = out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}," + ready("LibraryAPIReady", "1.0", "lib") + "]");
		assertEquals(1, urls.size());
		return batch(urls.get(0), "_initialize");
	}

	private List<String> call(String service, String data) {
		// One action of kind "call" on the service path, with data spliced in as raw JSON.
		return out("{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"path\":\"" + service + "\",\"action\":\"call\",\"data\":" + data + "}]}}");
	}

	private static JSONArray batch(String url, String method) throws Exception {
		// For method _update, the URL javascript:bridge.input([...],'_update') loses its prefix
		// and suffix, leaving [...] to parse as an array; any other shape fails the assert with
		// the URL as the message.
		String prefix = "javascript:bridge.input(", suffix = ",'" + method + "')";
		assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
		return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
	}

	/** The one object the URL pushes, checked to be at the path (which is taken out). */
	private static JSONObject pushed(String url, String path) throws Exception {
		JSONArray updates = batch(url, "_update");
		assertEquals(1, updates.length());
		// remove() both returns the path for the check and strips it, so the returned object keeps
		// only the rest, such as update, add or remove.
		assertEquals(path, updates.getJSONObject(0).remove("path"));
		return updates.getJSONObject(0);
	}

	private static JSONObject update(String url, String path) throws Exception {
		return pushed(url, path).getJSONObject("update");
	}

	private static JSONObject init(JSONArray batch, String service) throws Exception {
		for (int i = 0; i < batch.length(); i++) {
			if (batch.getJSONObject(i).getString("path").equals(service)) {
				// optJSONObject gives null when the entry for that service has no update object.
				return batch.getJSONObject(i).optJSONObject("update");
			}
		}
		// A service missing from the batch fails the test and shows the whole batch.
		throw new AssertionError(service + " not in " + batch);
	}

	private static List<String> paths(JSONArray batch) throws Exception {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < batch.length(); i++) {
			paths.add(batch.getJSONObject(i).getString("path"));
		}
		return paths;
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// ShadowLog keeps the app's Log calls by tag; only the messages are compared.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void optInPromptShowsOnResumeUntilTheUserChose() {
		start();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt shows as the activity first resumes.
		assertTrue(prompt.isShowing());
		// Left unanswered across a pause and resume: still one prompt.
		_controller.pause().resume();
		// A pause and resume while the prompt is still unanswered shows no second dialog, so the
		// shown count stays at 1.
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting turns tracking on.
		assertTrue(get(TrackerService.class).getTrackerEnabled());

		ShadowAlertDialog.reset();
		_controller.pause().resume();
		// After the reset, a new resume shows no prompt, because the user has now chosen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bridgeInitializesServicesAndRoutesMessages() throws Exception {
		start();
		// One array message: the bridge location, then the ready event.
		assertEquals(Arrays.asList(LIBRARY_SERVICES), paths(connect()));

		// A single object: a later API version initializes again; active services send their init JSON.
		List<String> urls = out(ready("LibraryAPIReady", "2.1", "lib2"));
		// A single object works as well as an array: a new ready event with a later version sends
		// the full batch again, and the mediator takes the new id.
		assertEquals(Arrays.asList(LIBRARY_SERVICES), paths(batch(urls.get(0), "_initialize")));
		assertEquals("lib2", _mediator.getId());

		// A call to a path that no service has produces no URL.
		assertTrue(call("nowhereService", "{\"method\":\"displaySignIn\"}").isEmpty());
		// Broken JSON produces no URL either; the raw text is logged under JS_BRIDGE.
		assertTrue(out("{\"event\":").isEmpty());
		assertTrue(logs("JS_BRIDGE").contains("Can't parse JSON data from bridge: {\"event\":"));

		// The reading mediator announces its own services, folioDataService among them.
		_webView = new WebView(_webView.getContext());
		// A fresh WebView gets a ReadingApiMediator; out() and loaded() now work on these two
		// fields.
		_mediator = new ReadingApiMediator(_webView);
		urls = out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}," + ready("ReadingAPIReady", "1.0", "r") + "]");
		JSONArray reading = batch(urls.get(0), "_initialize");
		assertEquals(Arrays.asList("readingService", "transactionService", "dialogService", "deviceService",
				"configurationService", "analyticsService", "folioDataService"), paths(reading));
		// No folio is being read.
		assertFalse(init(reading, "readingService").has("currentFolio"));
	}

	@Test
	public void authenticationServiceOpensSignInAndPushesSignInAndOut() throws Exception {
		LibraryActivity activity = start();
		JSONObject auth = init(connect(), "authenticationService");
		// Signed out, the init reports false and empty strings for user name and token.
		assertEquals("{\"isUserAuthenticated\":false,\"userName\":\"\",\"token\":\"\"}", auth.toString());

		call("authenticationService", "{\"method\":\"displaySignIn\"}");
		// displaySignIn opens the same authDialog fragment that the library menu's Sign in opens.
		assertNotNull(activity.getFragmentManager().findFragmentByTag("authDialog"));

		EntitlementService entitlementService = get(EntitlementService.class);
		entitlementService.signIn("ann@example.com", "secret");
		// Signing in against the local server leads to two pushes: the full state with token T1
		// first, then an update with the token alone.
		List<String> urls = loaded();
		assertEquals("{\"isUserAuthenticated\":true,\"userName\":\"ann@example.com\",\"token\":\"T1\"}",
				update(urls.get(0), "authenticationService").toString());
		assertEquals("{\"token\":\"T1\"}", update(urls.get(1), "authenticationService").toString());

		entitlementService.logout();
		// Logging out mirrors this: a state update with isUserAuthenticated false, then an empty
		// token.
		urls = loaded();
		assertFalse(update(urls.get(0), "authenticationService").getBoolean("isUserAuthenticated"));
		assertEquals("{\"token\":\"\"}", update(urls.get(1), "authenticationService").toString());
	}

	@Test
	public void libraryServicePushesFoliosAndTheirChanges() throws Exception {
		start();
		LibraryModel library = get(LibraryModel.class);
		library.getFolios().put("f1", new Folio("f1", "com.x.f1", "Issue 1", true, false));
		// A folio put before the bridge connects is part of the init folioMap; with no entitlement
		// set, entitlementType comes out as JSON null.
		JSONArray folioMap = init(connect(), "libraryService").getJSONArray("folioMap");
		assertEquals(1, folioMap.length());
		JSONObject f1 = folioMap.getJSONObject(0);
		assertEquals("com.x.f1 Issue 1 true null", f1.getString("productId") + " " + f1.getString("title") + " "
				+ f1.getBoolean("isFree") + " " + f1.get("entitlementType"));

		Folio f2 = new Folio("f2", "com.x.f2", "Issue 2", false, false);
		library.getFolios().put("f2", f2);
		// A folio put after connecting is pushed as an add to libraryService.folioMap carrying the
		// new folio's id.
		assertEquals("f2", pushed(loaded().get(0), "libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("id"));

		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "purchased";
		f2.updateWith("test", descriptor);
		// updateWith pushes only the changed field, at a path keyed by the folio's id.
		assertEquals("{\"entitlementType\":\"purchased\"}", update(loaded().get(0), "libraryService.folioMap['f2']").toString());

		library.removeFolios("test", Arrays.asList(f2));
		// Removal pushes the id in a remove array; the descriptor change below then pushes
		// nothing.
		assertEquals("{\"remove\":[\"f2\"]}", pushed(loaded().get(0), "libraryService.folioMap").toString());
		// A removed folio is no longer followed.
		descriptor.entitlementType = "free";
		f2.updateWith("test", descriptor);
		assertTrue(loaded().isEmpty());

		// Out of its window the web view gets no updates; back in, the page is initialized again.
		ViewGroup parent = (ViewGroup) _webView.getParent();
		// Detached from its window, the web view gets no push when f3 is added.
		parent.removeView(_webView);
		library.getFolios().put("f3", new Folio("f3", "com.x.f3", "Issue 3", true, false));
		assertTrue(loaded().isEmpty());
		parent.addView(_webView);
		// Re-attaching sends a new _initialize, whose folioMap holds f1 and f3, so its length is
		// 2.
		assertEquals(2, init(batch(loaded().get(0), "_initialize"), "libraryService").getJSONArray("folioMap").length());
	}

	@Test
	public void deviceServicePushesConnectivityChanges() throws Exception {
		start();
		JSONObject device = init(connect(), "deviceService");
		assertFalse(device.getBoolean("isPurchasingEnabled"));
		assertTrue(device.getBoolean("isOnline"));
		// The init reports purchasing off and the device online, and the two id fields are equal.
		assertEquals(device.getString("deviceId"), device.getString("omnitureVisitorId"));

		Context context = _webView.getContext();
		// With no active network and the connectivity broadcast sent, the device service pushes
		// network type UNKNOWN and isOnline false.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("{\"networkType\":\"UNKNOWN\",\"isOnline\":false}", update(loaded().get(0), "deviceService").toString());
	}

	@Test
	public void configurationServiceAnswersCanOpenUrlWithTheCallbackId() throws Exception {
		start();
		JSONObject configuration = init(connect(), "configurationService");
		// applicationID matches the app's package name.
		assertEquals("com.branolio.englishmatters", configuration.getString("applicationID"));
		assertEquals("32.5.3", configuration.getString("adobeApplicationVersion"));

		List<String> urls = call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"foo://bar\",\"callbackId\":\"cb7\"}");
		assertEquals("{\"callbackId\":\"cb7\",\"urlCanBeOpened\":false}", update(urls.get(0), "configurationService").toString());
		// Without a callbackId nothing is answered.
		assertTrue(call("configurationService", "{\"method\":\"canOpenURL\",\"url\":\"foo://bar\"}").isEmpty());
	}

	@Test
	public void analyticsEventsAreLoggedOnlyWhileTrackingIsEnabled() throws Exception {
		start();
		connect();
		String start = "{\"method\":\"trackPurchaseStart\",\"event\":{\"variables\":{\"productId\":\"p1\",\"entitlementCategory\":\"single\"}}}";
		call("analyticsService", start);
		// Tracking is off by default, so nothing is logged under ANALYTICS.
		assertTrue(logs("ANALYTICS").isEmpty());

		get(TrackerService.class).setTrackerEnabled(true);
		call("analyticsService", start);
		call("analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{\"variables\":{\"purchasePrice\":\"1.99\",\"customVariable2\":\"x\"}}}");
		call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\",\"variables\":{\"stackId\":\"s\"}}}");
		call("analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\",\"variables\":{}}}");
		call("analyticsService", "{\"method\":\"trackNothing\",\"event\":{\"variables\":{}}}");
		// With tracking on, the events give three lines. Start maps entitlementCategory "single"
		// to purchaseType SINGLE. Complete has no category, so it gives UNKNOWN, and
		// customVariable2 becomes [2:x]. customEvent3 is logged, customEvent11 logs nothing, and
		// the unknown method gives only the JS_BRIDGE warning.
		assertEquals(Arrays.asList("Track event: FOLIO_PURCHASE_START purchaseType=SINGLE productId=p1",
				"Track event: FOLIO_PURCHASE_COMPLETE purchaseType=UNKNOWN purchasePrice=1.99 customVariables=[2:x]",
				"Track event: CUSTOM_EVENT3 stackId=s"), logs("ANALYTICS"));
		assertTrue(logs("JS_BRIDGE").contains("Warning: the method received from javascript is not supported by native viewer"));
	}

	@Test
	public void settingsServiceOpensSettingsWhoseChoiceIsPushed() throws Exception {
		LibraryActivity activity = start();
		JSONObject analytics = init(connect(), "settingsService").getJSONObject("analytics").getJSONObject("update");
		// The analytics settings sit nested under analytics.update: not enabled, but supported.
		assertEquals("{\"isEnabled\":false,\"isSupported\":true}", analytics.toString());

		call("settingsService", "{\"method\":\"displaySettingsDialog\"}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Robolectric records the started activity instead of running it, so the test builds
		// SettingsActivity itself from the recorded intent.
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// The checkbox is taken by position, as the first child of the content view's first child.
		CheckBox box = (CheckBox) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertFalse(box.isChecked());

		box.performClick();
		// Each click pushes the new isEnabled at settingsService.analytics; the second click
		// leaves tracking off again.
		assertEquals("{\"isEnabled\":true}", update(loaded().get(0), "settingsService.analytics").toString());
		box.performClick();
		assertEquals("{\"isEnabled\":false}", update(loaded().get(0), "settingsService.analytics").toString());
		assertFalse(get(TrackerService.class).getTrackerEnabled());
	}
}
