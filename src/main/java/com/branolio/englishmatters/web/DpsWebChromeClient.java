/*
 * Sends a WebView's console output to the app log and controls its JavaScript alerts and web
 * database quota. Console messages get a log level by severity; alerts are either silently
 * confirmed or left to WebView, depending on a flag set through setJsAlertsEnabled; and quota
 * requests are granted with extra room.
 */
package com.branolio.englishmatters.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;

public class DpsWebChromeClient extends WebChromeClient {
    /**
     * Starts false, so alerts are auto-confirmed until setJsAlertsEnabled(true) is called.
     */
    private boolean _jsAlertsEnabled = false;

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // ERROR logs as error, LOG as info and WARNING as warn; every other level, such as TIP or
        // DEBUG, falls through to debug.
        if(ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
            DpsLog.e(DpsLogCategory.WEBVIEW,"%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        else if(ConsoleMessage.MessageLevel.LOG.equals(consoleMessage.messageLevel())) {
            DpsLog.i(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        else if(ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        else {
            DpsLog.d(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        // Returning true marks the message as handled, so WebView does not print it again.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
        if (!_jsAlertsEnabled) {
            // Confirming lets the page's script carry on as if OK had been pressed, with no dialog
            // shown.
            result.confirm();
            return true;
        } else {
            // False hands the alert back to WebView, which shows its default dialog.
            return false;
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // An estimate of 5,000,000 bytes yields a 10,000,000-byte quota; the current quota and
        // total usage are not consulted.
        quotaUpdater.updateQuota(2 * estimatedSize);
    }

    public void setJsAlertsEnabled(boolean jsAlertsEnabled) {
        _jsAlertsEnabled = jsAlertsEnabled;
    }
}
