/*
 * Sets up a WebView for viewing content: it turns on DOM storage, web databases and JavaScript,
 * and enables remote debugging for debuggable builds.
 */
package com.branolio.englishmatters.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewUtils {

    @Inject
    public
    WebViewUtils() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    public void applyViewerConfig(final WebView webView) {
        webView.getSettings().setDomStorageEnabled(true);

        // Only pre-KitKat WebViews need an explicit database directory; this one uses the
        // app-private "webdb" directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Used only in SDK version < 19 (KITKAT)
            File webDbDirectory = webView.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webView.getSettings().setDatabasePath(webDbDirectory.getPath());
        }
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);

        /**
         * For Remote Debugging in Chrome open chrome://inspect/#devices
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }



}
