/*
 * Mediator for a reading web view that exposes seven injected JavaScript API services, each
 * registered in the inherited _services map under the key its own getName() returns, and names the
 * ready and actions event types the base class uses.
 */
package com.branolio.englishmatters.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class ReadingApiMediator extends JsApiMediator {
	@Override
	protected String getJsApiReadyEventType() {
		return "ReadingAPIReady";
	}
	
	@Override
	protected String getJsApiActionsEventType() {
		return "ReadingAPIActions";
	}
	
	@Inject
	AnalyticsApi _analyticsApi;
	@Inject
	ConfigurationApi _configurationApi;
	@Inject
	DeviceApi _deviceApi;
	@Inject
	DialogApi _dialogApi;
	@Inject
	ReadingApi _readingApi;
	@Inject
	TransactionApi _transactionApi;
	@Inject
	FolioDataApi _folioDataApi;
	
	/**
	 * Registration reads the injected fields, so they must already be non-null by the time
	 * super(webView) returns.
	 */
	public ReadingApiMediator(WebView webView) {
		super(webView);
		
		_services.put(_readingApi.getName(), _readingApi);
		_services.put(_transactionApi.getName(), _transactionApi);
		_services.put(_dialogApi.getName(), _dialogApi);
		_services.put(_deviceApi.getName(), _deviceApi);
		_services.put(_configurationApi.getName(), _configurationApi);
		_services.put(_analyticsApi.getName(), _analyticsApi);
		_services.put(_folioDataApi.getName(), _folioDataApi);
	}
}
