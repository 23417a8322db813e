/*
 * Follows a new-window request from the HTML library view into InAppBrowserActivity. The intent
 * that openInNewWindow starts builds the activity, whose browser fragment's web view must load the
 * URL and keep following links itself. Across recreation it must keep the same fragment, web view
 * and URL.
 */
package com.branolio.englishmatters.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.branolio.englishmatters.InAppBrowserActivity;
import com.branolio.englishmatters.R;
import com.branolio.englishmatters.library.HtmlLibraryWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {
	@Test
	public void libraryNewWindowOpensBrowserThatKeepsLinksAndSurvivesRecreation() {
		Application app = RuntimeEnvironment.getApplication();
		HtmlLibraryWebView library = new HtmlLibraryWebView(app);
		((DpsWebViewJavascriptInterface) shadowOf(library).getJavascriptInterface("dpsWebView")).openInNewWindow("http://example.com/a");
		// getNextStartedActivity returns the intent openInNewWindow launched, so the activity is
		// built exactly as the app would start it.
		ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();

		Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment");
		// support-v4 wraps the fragment's view in a frame
		WebView web = (WebView) ((ViewGroup) fragment.getView()).getChildAt(0);
		assertEquals("http://example.com/a", shadowOf(web).getLastLoadedUrl());
		// Returning true means the client loads the link in this same view instead of leaving it
		// to the system.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/b"));
		assertEquals("http://example.com/b", shadowOf(web).getLastLoadedUrl());

		controller.recreate();
		// The same fragment instance comes back after recreate, and its web view is now held in
		// the new activity's browserContainer.
		assertSame(fragment, controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment"));
		assertSame(web, ((ViewGroup) fragment.getView()).getChildAt(0));
		assertSame(controller.get().findViewById(R.id.browserContainer), fragment.getView().getParent());
		assertEquals("http://example.com/b", shadowOf(web).getLastLoadedUrl());
	}
}
