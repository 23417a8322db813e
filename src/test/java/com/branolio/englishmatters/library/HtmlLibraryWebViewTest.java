/*
 * Checks the HTML library web view that LibraryActivity inflates under Robolectric, with an
 * overriding Dagger module that reports the HTML library as available. setUp builds the activity
 * and finds the view, and each test then reads its state through Robolectric's ShadowWebView: the
 * loaded page, the installed chrome and web view clients, the two JavaScript interfaces and the
 * settings. Expected scripts are read from the packaged assets under webview/ by asset(), so
 * editing an asset does not break the expected strings. Page callbacks are driven by hand, since
 * the shadow never fires them itself.
 */
package com.branolio.englishmatters.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.branolio.englishmatters.ApplicationModule;
import com.branolio.englishmatters.LibraryActivity;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.R;
import com.branolio.englishmatters.jsapi.LibraryApiMediator;
import com.branolio.englishmatters.utils.AssetUtils;
import com.branolio.englishmatters.web.DpsWebChromeClient;
import com.branolio.englishmatters.webview.DpsWebViewClient;
import com.branolio.englishmatters.webview.DpsWebViewJavascriptInterface;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import dagger.Module;
import dagger.Provides;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The HTML library's web view as LibraryActivity builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HtmlLibraryWebViewTest.TestApp.class)
public class HtmlLibraryWebViewTest {
	/**
	 * Asset URL the view must load at setup; it is also passed to the client callbacks as the page
	 * being loaded.
	 */
	static final String PAGE = "file:///android_asset/HTMLLibrary/index.html";

	public static class TestApp extends MainApplication {
		@Override
		protected List<Object> getModules() {
			return Arrays.<Object>asList(new ApplicationModule(this), new HtmlLibraryModule());
		}
	}

	/**
	 * overrides = true lets this AssetUtils binding replace the one from ApplicationModule;
	 * complete = false allows the Context it needs to come from that other module.
	 */
	@Module(overrides = true, library = true, complete = false)
	static class HtmlLibraryModule {
		@Provides @Singleton AssetUtils provideAssetUtils(Context context) {
			return new AssetUtils(context) {
				@Override
				public boolean isHtmlLibraryAvailable() {
					return true;
				}
			};
		}
	}

	private HtmlLibraryWebView _webView;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so the view is built and
		// has loaded its page before any test runs.
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		_webView = (HtmlLibraryWebView) activity.findViewById(R.id.htmlLibraryWebView);
	}

	private String asset(String name) throws Exception {
		// Reads assets/webview/<name> as one UTF-8 string, to compare with what the view
		// evaluated.
		return CharStreams.toString(new InputStreamReader(_webView.getContext().getAssets().open("webview/" + name), Charsets.UTF_8));
	}

	@Test
	public void libraryPageGetsBridgedWebViewAndScripts() throws Exception {
		ShadowWebView shadow = shadowOf(_webView);
		assertEquals(PAGE, shadow.getLastLoadedUrl());
		assertTrue(shadow.getWebChromeClient() instanceof DpsWebChromeClient);
		assertTrue(_webView.getMediator() instanceof LibraryApiMediator);
		// assertSame: the object registered as dpsApiMediator must be the very mediator the view
		// exposes, not another instance.
		assertSame(_webView.getMediator(), shadow.getJavascriptInterface("dpsApiMediator"));
		assertTrue(shadow.getJavascriptInterface("dpsWebView") instanceof DpsWebViewJavascriptInterface);
		WebSettings settings = _webView.getSettings();
		assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getDatabaseEnabled());

		// Only the last evaluated script is checked after each callback: the early bridge after
		// start, the new-windows script after finish.
		shadow.getWebViewClient().onPageStarted(_webView, PAGE, null);
		assertEquals(asset("adobe_event_bridge_early.js"), shadow.getLastEvaluatedJavascript());
		shadow.getWebViewClient().onPageFinished(_webView, PAGE);
		assertEquals(asset("adobedps_new_windows.js"), shadow.getLastEvaluatedJavascript());
	}

	@Test
	public void clientInjectsScriptsInOrderButNotIntoBlankPages() throws Exception {
		final List<String> calls = new ArrayList<String>();
		// Records both the scripts and the onPageFinished hook in one list, so the test can check
		// their relative order.
		HtmlLibraryWebView view = new HtmlLibraryWebView(_webView.getContext()) {
			@Override
			public void evaluateJavascript(String script, ValueCallback<String> callback) {
				calls.add(script);
			}

			@Override
			public void onPageFinished() {
				calls.add("hook");
			}
		};
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertTrue(client instanceof DpsWebViewClient);
		// A blank page must get neither scripts nor the hook.
		client.onPageStarted(view, "about:blank", null);
		client.onPageFinished(view, "about:blank");
		assertTrue(calls.isEmpty());

		client.onPageStarted(view, PAGE, null);
		client.onPageFinished(view, PAGE);
		String bridge = asset("adobe_event_bridge.js");
		// Guards the replace below: without the placeholder, replace would change nothing and the
		// comparison could pass without proving the substitution.
		assertTrue(bridge.contains("VALUE_FROM_JAVA__IS_API_15"));
		// Expected order: the early bridge at start, then at finish the main bridge with its
		// placeholder filled with "false" under this test's SDK, the walk-DOM script, the
		// new-windows script, and the hook last.
		assertEquals(Arrays.asList(asset("adobe_event_bridge_early.js"), bridge.replace("VALUE_FROM_JAVA__IS_API_15", "false"),
				asset("adobedps_walk_dom_elements.js"), asset("adobedps_new_windows.js"), "hook"), calls);
	}

	@Test
	public void chromeClientLogsConsoleSwitchesAlertsAndDoublesQuota() {
		DpsWebChromeClient chrome = (DpsWebChromeClient) shadowOf(_webView).getWebChromeClient();
		ConsoleMessage.MessageLevel[] levels = {ConsoleMessage.MessageLevel.ERROR, ConsoleMessage.MessageLevel.WARNING,
				ConsoleMessage.MessageLevel.LOG, ConsoleMessage.MessageLevel.DEBUG};
		// Paired with levels by index: ERROR to Log.ERROR, WARNING to Log.WARN, LOG to Log.INFO,
		// DEBUG to Log.DEBUG.
		int[] priorities = {Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG};
		for (int i = 0; i < levels.length; i++) {
			assertTrue(chrome.onConsoleMessage(new ConsoleMessage("msg" + i, "page.js", 7, levels[i])));
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WEBVIEW");
			ShadowLog.LogItem last = logs.get(logs.size() - 1);
			// Logged text is the message, a newline, four spaces and "at source:line", e.g.
			// "msg0\n    at page.js:7".
			assertEquals("msg" + i + "\n    at page.js:7", last.msg);
			assertEquals(priorities[i], last.type);
		}

		final List<JsResult> completed = new ArrayList<JsResult>();
		JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				completed.add(result);
			}
		};
		// With alerts off, the client returns true and confirms the result itself, so the receiver
		// gets it.
		JsResult swallowed = new JsResult(receiver);
		assertTrue(chrome.onJsAlert(_webView, PAGE, "hi", swallowed));
		assertTrue(swallowed.getResult());
		chrome.setJsAlertsEnabled(true);
		// With alerts on, the client returns false and leaves the dialog to the WebView; this
		// result is never completed, so completed holds only the first one.
		assertFalse(chrome.onJsAlert(_webView, PAGE, "hi", new JsResult(receiver)));
		assertEquals(Arrays.asList(swallowed), completed);

		final long[] quota = {0};
		// Arguments are quota 100, estimated size 5000 and total quota 100; the updater must
		// receive 10000, twice the estimated size.
		chrome.onExceededDatabaseQuota(PAGE, "db", 100, 5000, 100, q -> quota[0] = q);
		assertEquals(10000, quota[0]);
	}
}
