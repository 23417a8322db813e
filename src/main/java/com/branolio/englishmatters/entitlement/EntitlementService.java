/*
 * Keeps the signed-in user's token and name and serves them as the app's AuthenticationProvider.
 * signIn gets a token from DirectEntitlementService and, on success, stores it and dispatches the
 * authentication and token signals. logout clears the state and dispatches the signals again with
 * false and null. isAuthenticated depends only on a token being held. getEntitlements reads the
 * endpoint from settings, sends a GET with the app and device identity plus the token when
 * present, and parses the XML reply with EntitlementParser.
 */
package com.branolio.englishmatters.entitlement;

import com.google.common.base.Strings;
import com.branolio.englishmatters.ViewerExceptionCode;
import com.branolio.englishmatters.auth.AuthenticationProvider;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.entitlement.exceptions.EntitlementException;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.signal.SignalFactory;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.HttpUtils;
import com.branolio.englishmatters.utils.NetworkUtils;
import com.branolio.englishmatters.utils.UriUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * The user's sign-in state against the direct entitlement server: the token and user name of the
 * signed-in user, and the entitlements the server lists.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
  private final DirectEntitlementService _directEntitlementService;
  private final EntitlementParser _entitlementParser;
  private final HttpUtils _httpUtils;
  private final NetworkUtils _networkUtils;
  private final SettingsService _settingsService;
  private final DeviceUtils _deviceUtils;
  private final Signal<Boolean> _authenticationChangedSignal;
  private final Signal<String> _tokenChangedSignal;
  /**
   * Volatile so a token or name written on one thread is seen by readers on others without
   * locking.
   */
  private volatile String _token = null;
  private volatile String _userName = null;

  @Inject
  public EntitlementService(SignalFactory signalFactory,
                            DirectEntitlementService directEntitlementService,
                            EntitlementParser entitlementParser,
                            HttpUtils httpUtils,
                            NetworkUtils networkUtils,
                            SettingsService settingsService,
                            DeviceUtils deviceUtils) {
    _directEntitlementService = directEntitlementService;
    _entitlementParser = entitlementParser;
    _httpUtils = httpUtils;
    _networkUtils = networkUtils;
    _settingsService = settingsService;
    _deviceUtils = deviceUtils;
    _authenticationChangedSignal = signalFactory.createSignal();
    _tokenChangedSignal = signalFactory.createSignal();
  }

  /**
   * Signs in; on success keeps the token and user name and dispatches both signals. A rejected pair
   * throws INVALID_CREDENTIALS, no connection NETWORK_UNAVAILABLE, anything else BAD_RESPONSE.
   */
  public void signIn(String userName, String password) throws EntitlementException {
    DirectEntitlementResponse response;
    try {
      // Any exception from the request, checked or not, becomes BAD_RESPONSE with the cause
      // attached.
      response = _directEntitlementService.getToken(userName, password);
    } catch (Exception e) {
      throw new EntitlementException(ViewerExceptionCode.BAD_RESPONSE, "Sign in failed", e);
    }

    // Success needs both a 200 and a non-empty token; a 200 without a token falls through to the
    // error checks below.
    if (response.httpResponseCode == 200 && !Strings.isNullOrEmpty(response.token)) {
      // The name is written before the volatile token, so a thread that reads the new token also
      // sees the name.
      _userName = userName;
      _token = response.token;
      DpsLog.i(DpsLogCategory.AUTHENTICATION, "signed in as %s", userName);
      // State is stored before either dispatch, so handlers see isAuthenticated true and can read
      // the token; the authentication signal fires before the token signal.
      _authenticationChangedSignal.dispatch(true);
      _tokenChangedSignal.dispatch(_token);
      return;
    }

    // Checked before connectivity, so a 401 or any error code from the server reports wrong
    // credentials even when the device is offline.
    if (response.httpResponseCode == 401 || response.errorCode != null) {
      throw new EntitlementException(ViewerExceptionCode.INVALID_CREDENTIALS, "Wrong user name or password");
    }
    if (!_networkUtils.isOnline()) {
      throw new EntitlementException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No network connection");
    }
    // For example, a 500 while online lands here as "Sign in failed with code 500"; a 200 without
    // a token and without an error code ends up here as code 200.
    throw new EntitlementException(ViewerExceptionCode.BAD_RESPONSE, "Sign in failed with code " + response.httpResponseCode);
  }

  @Override
  public boolean isAuthenticated() {
    return _token != null;
  }

  @Override
  public Signal<Boolean> getAuthenticationChangedSignal() {
    return _authenticationChangedSignal;
  }

  @Override
  public void logout() {
    // Cleared before dispatching, so handlers already see isAuthenticated false. Both signals fire
    // even when no user was signed in.
    _token = null;
    _userName = null;
    _authenticationChangedSignal.dispatch(false);
    _tokenChangedSignal.dispatch(null);
  }

  public String getToken() {
    return _token;
  }

  public String getUserName() {
    return _userName;
  }

  public Signal<String> getTokenChangedSignal() {
    return _tokenChangedSignal;
  }

  /**
   * Asks the direct entitlement server for the entitlements of the token's user (or, without a
   * token, of this device). Any failure of the request or the parse becomes an EntitlementException.
   */
  public List<Entitlement> getEntitlements() throws EntitlementException {
    String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");
    // A missing endpoint is a configuration error and sends no request.
    if (Strings.isNullOrEmpty(endpoint)) {
      throw new EntitlementException(ViewerExceptionCode.PUBLICATION_CONFIGURATION, "direct entitlement endpoint setting is null or empty");
    }

    List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    // Without a token, the request identifies only the app and the device.
    if (_token != null) {
      queryParams.add(new BasicNameValuePair("authToken", _token));
    }
    queryParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
    queryParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
    queryParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
    List<Header> headers = new ArrayList<Header>();
    headers.add(new BasicHeader("Accept", "application/xml"));

    HttpURLConnection connection = null;
    try {
      // The entitlements path is joined onto the configured endpoint, with the Accept header
      // asking for XML.
      connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, "/entitlements"), queryParams, null, headers, null, "GET", 0);
      // A null connection is treated as no network.
      if (connection == null) {
        throw new EntitlementException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "No network connection");
      }
      int responseCode = connection.getResponseCode();
      // A response code that HttpUtils does not count as successful stops the request before any
      // body is read.
      if (!HttpUtils.isHttpSuccessful(responseCode)) {
        throw new EntitlementException(ViewerExceptionCode.BAD_RESPONSE, "Unsuccessful response code " + responseCode);
      }
      // Parsed inside the try, so the connection stays open while the body is read; the parser
      // closes the stream.
      return _entitlementParser.parseEntitlements(connection.getInputStream());
    } catch (IOException e) {
      // An EntitlementException thrown above is not caught here and reaches the caller unchanged;
      // only IOException and parser errors are translated.
      throw new EntitlementException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "Entitlement request failed", e);
    } catch (EntitlementParserException e) {
      throw new EntitlementException(ViewerExceptionCode.PARSE_ERROR, "Entitlement response could not be parsed", e);
    } finally {
      if (connection != null) {
        // Runs after parsing or any failure.
        connection.disconnect();
      }
    }
  }
}
