/*
 * Library-screen bridge mediator: it registers eight injected JS API services by name and supplies
 * the ready and actions event types that JsApiMediator.processJson matches.
 */
package com.branolio.englishmatters.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class LibraryApiMediator extends JsApiMediator
{
    /**
     * These fields are set during super(webView), which runs injection. They have no initializers,
     * so Java does not reset them after super returns; adding an initializer would overwrite them
     * before registration.
     */
    @Inject AnalyticsApi    _analyticsApi;
    @Inject AuthenticationApi _authenticationApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject DeviceApi _deviceApi;
    @Inject DialogApi _dialogApi;
    @Inject LibraryApi _libraryApi;
    @Inject SettingsApi _settingsApi;
    @Inject TransactionApi _transactionApi;

    public LibraryApiMediator(WebView webView)
    {
        super(webView);

        // Register the services.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        // _services is a LinkedHashMap, so services are activated in this put order. A second
        // service with the same name would replace the first one in its original slot.
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    @Override
    protected String getJsApiReadyEventType()
    {
        // Matched against event.type in processJson; on this event the API version and id are read
        // and all services are initialized.
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType()
    {
        // Actions under this event go to the service whose getName() equals the action's
        // destination, for example libraryService.
        return "LibraryAPIActions";
    }
}
