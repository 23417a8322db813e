/*
 * Turns analytics requests arriving as JSON actions into calls on the injected tracker service.
 * The call method reads a "method" name, an "event" object and that event's "variables" object,
 * then picks one of three tracker calls: purchase start, purchase complete or a custom event.
 * Variables are read with optString, so a missing variable reaches the tracker as an empty string
 * rather than failing the call. getInitJson only reports the service name under "path", and
 * getCustomEventType maps custom event names onto the ten fixed custom event types.
 */
package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.analytics.PurchaseType;
import com.branolio.englishmatters.analytics.TrackEventType;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Analytics API for tracking events.  Calls from Javascript are forwarded to the
 * {@link com.branolio.englishmatters.analytics.TrackerService}.
 */
@Singleton
public class AnalyticsApi extends JsApiService {

    /**
     * Tracker that receives every event this class forwards; set once through injection.
     */
    TrackerService _trackerService;

    @Inject
    AnalyticsApi (TrackerService trackerService) {
        _trackerService = trackerService;
    }

    @Override
    public String getName () {
        // Also written as the "path" value of the init object.
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson () {
        // Returns null rather than a partial object when building fails, so a caller of
        // getInitJson has to handle a null result.
        JSONObject initJson = null;
        try {
            initJson = new JSONObject();
            initJson.put("path", getName());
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
            // All three reads use the throwing getters. An action lacking "method", "event" or
            // "event.variables", or holding a non-object in either of the last two, jumps to the
            // catch below and tracks nothing. The variables object is required even when every
            // variable would be empty.
            final String method = action.data.getString("method");
            JSONObject analyticsEvent = action.data.getJSONObject("event");
            JSONObject variables = analyticsEvent.getJSONObject("variables");
            if (method.equals("trackPurchaseStart")) {
                // Purchase start passes an empty string where the complete branch passes
                // "purchasePrice", so a price sent with a start event is ignored. Every other
                // argument matches the complete branch.
                _trackerService.trackFolioPurchaseExtra(
                        TrackEventType.FOLIO_PURCHASE_START,
                        PurchaseType.fromString(variables.optString("entitlementCategory")),
                        variables.optString("productId"),
                        "",
                        variables.optString("folioManifestId"),
                        "",
                        null,
                        null,
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10"));
            }
            else if (method.equals("trackPurchaseComplete")) {
                // Same argument list as the start branch except for the TrackEventType and the
                // "purchasePrice" variable. The price is passed on as a string, or as "" when it
                // is absent.
                _trackerService.trackFolioPurchaseExtra(
                        TrackEventType.FOLIO_PURCHASE_COMPLETE,
                        PurchaseType.fromString(variables.optString("entitlementCategory")),
                        variables.optString("productId"),
                        "",
                        variables.optString("folioManifestId"),
                        variables.optString("purchasePrice"),
                        null,
                        null,
                        variables.optString("screenId"),
                        variables.optString("stackId"),
                        variables.optString("stackTitle"),
                        variables.optString("customVariable1"),
                        variables.optString("customVariable2"),
                        variables.optString("customVariable3"),
                        variables.optString("customVariable4"),
                        variables.optString("customVariable5"),
                        variables.optString("customVariable6"),
                        variables.optString("customVariable7"),
                        variables.optString("customVariable8"),
                        variables.optString("customVariable9"),
                        variables.optString("customVariable10"));
            }
            else if (method.equals("trackCustomEvent")) {
                // The event name sits on the event object itself, not inside variables. A missing
                // name yields "" from optString, which matches no custom type.
                String eventStr = analyticsEvent.optString("analyticsEvent");
                TrackEventType customType = getCustomEventType(eventStr);
                // An unrecognised name such as "customEvent11" maps to null and is dropped here
                // without any log entry, unlike an unknown method.
                if (customType != null) {
                    _trackerService.trackCustom(
                            customType,
                            variables.optString("productId"),
                            variables.optString("folioManifestId"),
                            variables.optString("purchasePrice"),
                            variables.optString("screenId"),
                            variables.optString("stackId"),
                            variables.optString("stackTitle"),
                            variables.optString("customVariable1"),
                            variables.optString("customVariable2"),
                            variables.optString("customVariable3"),
                            variables.optString("customVariable4"),
                            variables.optString("customVariable5"),
                            variables.optString("customVariable6"),
                            variables.optString("customVariable7"),
                            variables.optString("customVariable8"),
                            variables.optString("customVariable9"),
                            variables.optString("customVariable10"));
                }
            }
            else {
                // Reached for any method name other than the three above; the action is otherwise
                // ignored.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException ex) {
            // The same warning is logged whichever required field was missing or malformed.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
        }
    }

    /**
     * Maps an exact, case-sensitive name to a custom type: "customEvent3" gives CUSTOM_EVENT3,
     * while "CustomEvent3", "customEvent11" or null give null. Because equals compares whole
     * strings, "customEvent1" never matches the "customEvent10" branch.
     */
    private TrackEventType getCustomEventType (String customEventName) {
        TrackEventType retVal = null;
        if (customEventName != null) {
            if (customEventName.equals("customEvent1")) {
                retVal = TrackEventType.CUSTOM_EVENT1;
            }
            else if (customEventName.equals("customEvent2")) {
                retVal = TrackEventType.CUSTOM_EVENT2;
            }
            else if (customEventName.equals("customEvent3")) {
                retVal = TrackEventType.CUSTOM_EVENT3;
            }
            else if (customEventName.equals("customEvent4")) {
                retVal = TrackEventType.CUSTOM_EVENT4;
            }
            else if (customEventName.equals("customEvent5")) {
                retVal = TrackEventType.CUSTOM_EVENT5;
            }
            else if (customEventName.equals("customEvent6")) {
                retVal = TrackEventType.CUSTOM_EVENT6;
            }
            else if (customEventName.equals("customEvent7")) {
                retVal = TrackEventType.CUSTOM_EVENT7;
            }
            else if (customEventName.equals("customEvent8")) {
                retVal = TrackEventType.CUSTOM_EVENT8;
            }
            else if (customEventName.equals("customEvent9")) {
                retVal = TrackEventType.CUSTOM_EVENT9;
            }
            else if (customEventName.equals("customEvent10")) {
                retVal = TrackEventType.CUSTOM_EVENT10;
            }
        }
        return retVal;
    }
}
