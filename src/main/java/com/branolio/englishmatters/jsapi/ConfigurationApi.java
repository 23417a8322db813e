/*
 * Exposes app identity to JavaScript and answers whether a URL can be opened on this device.
 * getInitJson packs the application id, marketing version and viewer version under "update". call
 * handles canOpenURL by checking the URL through the injected ExternalIntentHandler, then replies
 * through sendUpdate, tagging the reply with the caller's callbackId.
 */
package com.branolio.englishmatters.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Configuration API for getting device configuration info and meta data.
 */
public class ConfigurationApi extends JsApiService {
    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = null;
        try {
            initJson = new JSONObject();
            JSONObject data = new JSONObject();

            initJson.put("path", getName());
            data.put("applicationID", _deviceUtils.getApplicationId());
            data.put("applicationVersion", _deviceUtils.getMarketingVersion());
            // The viewer version comes from a static on MainApplication, not from DeviceUtils like
            // the two values above.
            data.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());

            initJson.put("update", data);
        }
        catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");

            //we only support one call from the JS - to check whether a URL can be opened
            if (method.equals("canOpenURL")) {
                // getString throws when either key is absent, so such a request lands in the catch
                // and gets no reply at all.
                String urlString = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");
                // Empty strings also get no reply; the caller only hears back when both url and
                // callbackId are present and non-empty.
                if (!Strings.isNullOrEmpty(urlString) && !Strings.isNullOrEmpty(callbackId)) {
                    JSONObject json = new JSONObject();

                    JSONObject data = new JSONObject();
                    data.put("callbackId", callbackId);
                    data.put("urlCanBeOpened", canUrlBeOpened(urlString));

                    // The reply has no "path" key, unlike the init object.
                    json.put("update", data);

                    sendUpdate(json);
                }
            }
            else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException ex) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
        }
    }

    /**
     * Any exception from parsing or from the handler check yields false. Once a request passes the
     * checks in call, it therefore always gets a boolean answer: an unparsable string gives false,
     * while a URL the handler accepts gives true.
     */
    private boolean canUrlBeOpened(String urlString) {
        boolean retVal = false;
        try {
            Uri uri = Uri.parse(urlString);
            retVal = _externalIntentHandler.canHandleUri(uri);
        }
        catch (Exception ex) {
            // a URL that fails to parse or check counts as not openable
        }
        return retVal;
    }
}
