/*
 * Performs a credential sign-in request and turns the reply into a DirectEntitlementResponse.
 * getToken reads the endpoint and protocol version from SettingsService, builds query parameters
 * from the credentials and DeviceUtils, opens the connection through HttpUtils, and hands a
 * successful body to DirectEntitlementParser. Each call opens and disconnects its own connection,
 * so the singleton keeps only its collaborators between calls.
 */
package com.branolio.englishmatters.entitlement;

import com.google.common.base.Strings;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.signal.SignalFactory;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.HttpUtils;
import com.branolio.englishmatters.utils.UriUtils;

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
 * Signs a user in against the direct entitlement server and returns the
 * parsed response containing the token.
 */
@Singleton
public class DirectEntitlementService {

  private HttpUtils _httpUtils;
  private SettingsService _settingsService;
  private DeviceUtils _deviceUtils;
  private DirectEntitlementParser _xmlParser;

  @Inject
  public DirectEntitlementService(SignalFactory signalFactory,
                                  HttpUtils httpUtils,
                                  SettingsService settings,
                                  DeviceUtils deviceUtils,
                                  DirectEntitlementParser xmlParser) {
    super();
    _httpUtils = httpUtils;
    _settingsService = settings;
    _deviceUtils = deviceUtils;
    _xmlParser = xmlParser;
  }

  /**
   * Returns a non-null response on every normal return; empty credentials, a missing endpoint, no
   * connection or an unsuccessful status give a response without a token, while I/O and parse
   * errors propagate after the connection is closed.
   */
  public DirectEntitlementResponse getToken(String username, String password) throws Exception {
    HttpURLConnection connection = null;
    DirectEntitlementResponse directEntitlementResponse = new DirectEntitlementResponse();

    if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
      List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
      String payload = null;
      String httpMethod = "GET";
      // Version 1 sends the credentials as query parameters over GET, version 2 POSTs them as an
      // XML body, and any other value sends a GET with only the app and device parameters.
      int directEntitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");

      if (directEntitlementVersion == 1) {
        queryParams.add(new BasicNameValuePair("emailAddress", username));
        queryParams.add(new BasicNameValuePair("password", password));
      } else if (directEntitlementVersion == 2) {
        httpMethod = "POST";
        payload = _xmlParser.createCredentialsPayload(username, password);
      }

      // These three parameters are added for every version, after any credentials.
      queryParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
      queryParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
      queryParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

      try {
        String endpoint = _settingsService.getString("Endpoints/DirectEntitlement");
        if (!Strings.isNullOrEmpty(endpoint)) {
          List<Header> headers = new ArrayList<Header>();
          headers.add(new BasicHeader("Accept", "application/xml"));
          // The request goes to the SignInWithCredentials path under the configured endpoint;
          // payload stays null for GET requests.
          connection = _httpUtils.createConnection(UriUtils.combinePathParts(endpoint, "/SignInWithCredentials"), queryParams, payload, headers, "application/xml", httpMethod, 0);

          if (connection != null) {
            connection.connect();
            int responseCode = connection.getResponseCode();

            if (HttpUtils.isHttpSuccessful(responseCode)) {
              directEntitlementResponse = _xmlParser.parseSignInResponse(connection.getInputStream());
            } else {
              // Only the status is recorded, so a caller with a null token can tell a rejected
              // request, e.g. 401, from a code of -1 where no request was made.
              directEntitlementResponse.httpResponseCode = responseCode;
              DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
            }
          } else {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endpoint);
          }
        } else {
          DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
        }
      } finally {
        // Disconnecting in finally releases the connection even when connect, getResponseCode or
        // parsing throws.
        if (connection != null) {
          connection.disconnect();
        }
      }

      if (directEntitlementResponse == null) {
        directEntitlementResponse = new DirectEntitlementResponse();
      }
    } else {
      DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
    }

    return directEntitlementResponse;
  }
}
