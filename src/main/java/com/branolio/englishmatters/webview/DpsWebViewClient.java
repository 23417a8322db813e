/*
 * Decides which link navigations a WebView may load and injects bundled JavaScript into each page.
 * Links with a URI that is not resolvable are blocked, navto and goto schemes go to the navigation
 * controller, and the rest load normally. When any page other than about:blank starts, an early
 * bridge script is injected. When such a page finishes, three more asset scripts are injected in
 * order and the DpsAbstractWebView is told the page is done.
 */
package com.branolio.englishmatters.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.folioview.controller.NavigationController;
import com.branolio.englishmatters.utils.NetworkUtils;
import com.branolio.englishmatters.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

/**
 * Custom WebViewClient to fix API differences.
 */
public class DpsWebViewClient extends WebViewClient {
    @Inject
    NetworkUtils _networkUtils;

    @Inject
    NavigationController _navigationController;

    public DpsWebViewClient() {
        // Injecting in the constructor means both fields are set before any WebView callback can
        // use them.
        MainApplication app = (MainApplication) MainApplication.getAppContext();
        app.getApplicationGraph().inject(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {
        Uri uri = Uri.parse(url);
        // This check runs first, so a navto or goto URI reaches the controller only if
        // isResolvableUri accepts it. Returning true stops WebView from loading the URL.
        if(!UriUtils.isResolvableUri(uri, _networkUtils)){
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
            return true;
        }

        else if("navto".equalsIgnoreCase(uri.getScheme())){
            _navigationController.handleNavToUri(uri);
            return true;
        }

        else if("goto".equalsIgnoreCase(uri.getScheme())){
            _navigationController.handleGoToUri(uri);
            return true;
        }

        DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
        // False lets WebView load the URL itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view,
                                int errorCode,
                                String description,
                                String failingUrl) {

        DpsLog.e(DpsLogCategory.WEBVIEW, "Received Error [\"%d: %s\"] for url: %s", errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // about:blank is skipped, so blank pages get no scripts.
        if (!url.equals("about:blank")) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
            injectJavascript(view, readFile(view, "webview/adobe_event_bridge_early.js"));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s", url);

        if (!url.equals("about:blank")) {
            // inject Javascript and update overlay state
            injectJavascript(view, readFile(view, "webview/adobe_event_bridge.js")
                    .replace("VALUE_FROM_JAVA__IS_API_15", Boolean.toString(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)));
            injectJavascript(view, readFile(view, "webview/adobedps_walk_dom_elements.js"));
            injectJavascript(view, readFile(view, "webview/adobedps_new_windows.js"));
            ((DpsAbstractWebView) view).onPageFinished();
        }
    }

    @SuppressLint("NewApi")
    private void injectJavascript(WebView view, String script) {
        // evaluateJavascript exists only from API 19, so older versions run the script through a
        // javascript: URL. On API 19 and later, the null callback discards the script's result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.loadUrl("javascript:" + script);
        } else {
            view.evaluateJavascript(script, null);
        }
    }

    private String readFile(WebView view, String filePath) {
        String fileContents = null;
        // The Closer closes the asset stream in finally even when reading fails; any error from
        // closing is ignored.
        final Closer closer = Closer.create();
        try {
            InputStream in = closer.register(view.getContext().getAssets().open(filePath));
            InputStreamReader reader = new InputStreamReader(in, Charsets.UTF_8);
            fileContents = CharStreams.toString(reader);
        } catch (IOException ioe) {
            DpsLog.e(DpsLogCategory.WEBVIEW, ioe, "Cannot read %s", filePath);
        } finally {
            try {
                closer.close();
            } catch (IOException ignored) {
            }
        }
        // Null when the asset could not be opened or read.
        return fileContents;
    }
}
