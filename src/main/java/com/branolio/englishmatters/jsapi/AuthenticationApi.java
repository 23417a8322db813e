/*
 * Bridges sign-in state between the authentication provider and the JavaScript side. onActivate
 * subscribes to the provider's authentication-changed signal and, when the provider is an
 * EntitlementService, to its token-changed signal. Each handler pushes a fresh update through
 * sendUpdate. getUpdateJson builds every payload, so the init object, auth changes and token
 * changes share one shape. The token and user name are read only from an EntitlementService and
 * replaced by "" otherwise. The one supported incoming call opens the sign-in screen.
 */
package com.branolio.englishmatters.jsapi;

import android.app.Activity;

import com.branolio.englishmatters.LibraryActivity;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.auth.AuthenticationProvider;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.entitlement.EntitlementService;
import com.branolio.englishmatters.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {

    private AuthenticationProvider _authenticationProvider;
    /**
     * Null until onActivate runs; keeps the registered handler instance referenced.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;

    @Inject
    AuthenticationApi(AuthenticationProvider authenticationProvider) {
        _authenticationProvider = authenticationProvider;
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate() {

        //listen to when authentication changes
        _authenticationChangedHandler = new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean isAuthenticated) {
                try {
                    // A null path leaves "path" out of the update, since org.json's put drops a
                    // key whose value is null.
                    sendUpdate(getUpdateJson(null, isAuthenticated));
                } catch (JSONException ex) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
                }
            }
        };

        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

        //listen to when token changes
        if (_authenticationProvider instanceof EntitlementService) {
            // The handler ignores the dispatched token and rereads it from the provider. It passes
            // no authenticated flag, so its update carries only the token.
            _tokenChangedHandler = new Signal.Handler<String>() {
                @Override
                public void onDispatch(String token) {
                    try {
                        sendUpdate(getTokenUpdateJson(null));
                    } catch (JSONException ex) {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
                    }
                }
            };

            ((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = null;
        try {
            // Unlike change updates, the init object carries the service name as its path and the
            // current authentication state read from the provider.
            initJson = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        } catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
        }
        return initJson;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");

            //we only support one call from the JS - to display authentication
            if (method.equals("displaySignIn")) {
                // Sign-in is shown only when the user is not yet authenticated and the current
                // activity is a LibraryActivity. Otherwise, and for any other method name, the
                // call does nothing and logs nothing.
                if (!_authenticationProvider.isAuthenticated()) {
                    final Activity currentActivity = MainApplication.getCurrentActivity();
                    if (currentActivity instanceof LibraryActivity) {
                        // Posted to the activity's UI thread so that showAuthentication runs
                        // there, whichever thread delivered the call.
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((LibraryActivity)currentActivity).showAuthentication();
                            }
                        });
                    }
                }
            }
        }
        catch (JSONException ex) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
        }
    }

    private JSONObject getTokenUpdateJson(String path) throws JSONException {
        return getUpdateJson(path, null);
    }

    //the update is either an isAuthenticated change or a token change
    private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException{
        String token = null;
        String userName = null;
        JSONObject json = new JSONObject();
        JSONObject update = new JSONObject();

        if (_authenticationProvider instanceof EntitlementService) {
            token = ((EntitlementService)_authenticationProvider).getToken();
            userName = ((EntitlementService)_authenticationProvider).getUserName();
        }

        json.put("path", path);
        if (isAuthenticated != null) {
            update.put("isUserAuthenticated", isAuthenticated);
            update.put("userName", userName == null ? "": userName);
        }
        update.put("token", token == null ? "" : token);

        json.put("update", update);
        return json;
    }


}
