package com.branolio.englishmatters.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.utils.Version;
import com.branolio.englishmatters.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Bridges one WebView to a set of JsApiService instances. JS sends JSON messages to out(), and
 * native data goes back by loading a javascript: URL that calls input on the bridge object.
 */
public class JsApiMediator
{
    /**
     * This is compared against the length of the serialized message string, so 1024*1024 =
     * 1,048,576 characters rather than bytes.
     */
    public static int MESSAGE_CHUNK_SIZE = 1024*1024;  // 1MB;

    @Inject ThreadUtils _threadUtils;

    /**
     * Keyed by service name. Insertion order is the order services are initialized in, and a later
     * service with the same name replaces the earlier one.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

    private WebView _webView;
    private String _bridgeLocation = null;
    private Version _apiVersion = null;   // The API version of the JS being bridged.
    private String _apiId = null;
    /**
     * Null means not yet decided; see canSendPartialInput.
     */
    private Boolean _canSendPartialInput = null;

    public JsApiMediator(WebView webView)
    {
        // Save reference to webview for bridging
        _webView = webView;

        // Inject dependencies
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Interface for WebView calls from JS to native code.
     *
     * @param data JSON data from the bridge.
     */
    @JavascriptInterface
    public void out(String data)
    {
        // Android runs JavascriptInterface methods on a WebView background thread, not the UI
        // thread, so replies go through runOnUiThread in sendToBridge.
        try
        {
            // Parse the JSON data. A single message is either a JSON object or an array. Either will always have {@code event}
            // data with {@code type}. The {@code type} determines how the rest of the message is parsed.
            Object nextValue = new JSONTokener(data).nextValue();
            // Top-level values other than an array or object are ignored without logging.
            if (nextValue instanceof JSONArray)
            {
                JSONArray jsonMessageArray = (JSONArray)nextValue;
                int messageCount = jsonMessageArray.length();
                // A malformed element throws out of the loop. Earlier elements are already
                // processed, later ones are dropped, and the whole input is logged.
                for (int i = 0; i < messageCount; i++)
                {
                    JSONObject jsonMessage = jsonMessageArray.getJSONObject(i);
                    processJson(jsonMessage);
                }
            }
            else if (nextValue instanceof JSONObject)
            {
                JSONObject jsonMessage = (JSONObject)nextValue;
                processJson(jsonMessage);
            }
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    /**
     * Sends a JSON update object with a path.
     *
     * @param json JSON object of data to update.
     * @param path JSON object tree location of the update.
     */
    public void sendJsonUpdate(JSONObject json, String path)
    {
        try
        {
            // This mutates the caller's object. When one JSONObject is passed to several
            // mediators, each writes the same path into it.
            json.put("path", path);
            JSONArray bridgeUpdate = new JSONArray();
            // Wrapped in a one-element array because input receives an array, as with the
            // _initialize batch.
            bridgeUpdate.put(json);
            sendToBridge(bridgeUpdate, "_update");
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    protected String getJsApiReadyEventType() { return ""; }

    protected String getJsApiActionsEventType() { return ""; }

    private void initializeServices()
    {
        // Sent even when empty. Services returning null init JSON are left out of the batch.
        JSONArray bridgeInitializer = new JSONArray();
        for(JsApiService service : _services.values())
        {
            JSONObject json = service.activate(this);
            if (json != null)
            {
                bridgeInitializer.put(json);
            }
        }
        sendToBridge(bridgeInitializer, "_initialize");
    }

    /**
     * Processes a single bridge message according to its event type.
     *
     * @param jsMessage JSON object of type BridgeInitialized, the API ready event type or the API actions event type.
     * @throws JSONException if the data is malformed.
     */
    private void processJson(JSONObject jsMessage) throws JSONException
    {
        // Parse the event information.
        JSONObject jsEvent = jsMessage.getJSONObject("event");
        // Messages with an unmatched type are ignored.
        String eventType = jsEvent.getString("type");
        if (eventType.equals("BridgeInitialized"))
        {
            // Every outgoing call is addressed to this object, so it has to be known before
            // anything is sent.
            _bridgeLocation = jsEvent.getString("bridgeLocation");
        }
        else if (eventType.equals(getJsApiReadyEventType()))
        {
            // Parse the JS API version information.
            String apiVersionString = jsEvent.getString("version");
            // The version is stored before initializeServices sends anything, because sending
            // reads it in canSendPartialInput.
            _apiVersion = Version.fromString(apiVersionString);
            _apiId = jsEvent.getString("id");
            // Each ready event runs initialization again. Services that are already active reply
            // with getInitJson rather than onActivate.
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);

            // Now that we're connected to the bridge, it's time to initialize the JS services.
            initializeServices();
        }
        else if (eventType.equals(getJsApiActionsEventType()))
        {
            // Parse the action.
            JSONArray jsActions = jsEvent.getJSONArray("actions");
            int actionCount = jsActions.length();
            for (int i = 0; i < actionCount; i++)
            {
                JSONObject jsAction = jsActions.getJSONObject(i);
                JsApiAction action = new JsApiAction(jsAction);
                // Actions addressed to an unregistered service name are dropped without logging.
                if (_services.containsKey(action.getDestination()))
                {
                    JsApiService service = _services.get(action.getDestination());
                    service.processAction(action);
                }
            }
        }
    }

    /**
     * Determines if data destined for the bridge can be sent in 1MB chunks.
     * <p/>
     * APIs up to and including 1.0 don't support sending data in 1MB chunks. Once it's been determined,
     * this can return the value without further work.
     *
     * @return Can data be sent to the bridge in 1MB chunks?
     */
    private boolean canSendPartialInput()
    {
        // Determine if we can send this in chunks. Anything later than 1.0 can.
        if (_canSendPartialInput == null)
        {
            // Cached on the first call, so the version seen then holds for this mediator's life.
            // Version 1.0 gives false; only versions comparing greater than 1.0 give true.
            _canSendPartialInput = (_apiVersion.compareTo(new Version(1, 0)) > 0);
        }
        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray message, final String method)
    {
        final String messageString = message.toString();

        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE)
        {
            // TODO Breaking into chunks needs work.
        }

        // WebView must be used on the UI thread, and this method is reached from the bridge thread
        // through out().
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Example: bridge location "bridge" and method "_update" give
                // "javascript:bridge.input([{...}],'_update')". The JSON text is inlined as a JS
                // literal, and Locale.US keeps the formatting independent of the device locale.
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", _bridgeLocation, messageString, method));
            }
        });
    }

    /**
     * Called when the web view leaves its window: its services stop sending it updates.
     */
    public void deactivateServices()
    {
        for (JsApiService service : _services.values())
        {
            service.deactivate(this);
        }
    }

    /**
     * Called when the web view joins a window: once the JS API was ready, the services are
     * initialized again, so the page gets what it missed while out of the window.
     */
    public void reactivateServices()
    {
        if (_apiVersion != null)
        {
            initializeServices();
        }
    }

    public String getId()
    {
        // Null until the API ready event has been received.
        return _apiId;
    }
}
