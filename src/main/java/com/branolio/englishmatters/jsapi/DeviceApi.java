/*
 * Reports device and network facts to JavaScript and pushes network changes as they happen.
 * getInitJson gathers device id, OS release, device name, purchasing availability and current
 * connectivity into one "update" object. onActivate registers a handler on the network-changed
 * signal; that handler sends a smaller update holding only networkType and isOnline.
 */
package com.branolio.englishmatters.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.purchasing.PurchasingServiceFactory;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.utils.DeviceUtils;
import com.branolio.englishmatters.utils.NetworkType;
import com.branolio.englishmatters.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;
    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

    @Inject
    DeviceApi(DeviceUtils deviceUtils,
              NetworkUtils networkUtils,
              PurchasingServiceFactory purchasingServiceFactory) {
        _deviceUtils = deviceUtils;
        _networkUtils = networkUtils;
        _purchasingServiceFactory = purchasingServiceFactory;
    }

    @Override
    public String getName() {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = null;
        try {
            initJson = new JSONObject();
            JSONObject update = new JSONObject();
            initJson.put("path", getName());

            update.put("deviceId", _deviceUtils.getDeviceId());
            // The OS value is built as "Android " followed by the platform release string.
            update.put("os", "Android " + Build.VERSION.RELEASE);
            update.put("deviceName", _deviceUtils.getDeviceName());
            // True only when the factory yields a purchasing service; a null service is reported
            // as purchasing disabled.
            update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            update.put("isOnline", _networkUtils.isOnline());
            update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The visitor id key repeats the device id rather than using a separate identifier.
            update.put("omnitureVisitorId", _deviceUtils.getDeviceId());
            initJson.put("update", update);
        }
        catch (JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
            initJson = null;
        }

        return initJson;
    }

    @Override
    public JSONObject onActivate() {
        _networkChangeHandler = new Signal.Handler<NetworkInfo>() {
            @Override
            public void onDispatch(NetworkInfo networkData) {
                JSONObject json = new JSONObject();
                JSONObject update = new JSONObject();
                // A null NetworkInfo, or one that is not connected, counts as offline. The type is
                // then reported as UNKNOWN instead of being derived from networkData.
                boolean isOnline = (networkData != null && networkData.isConnected());
                try {
                    update.put("networkType", (isOnline) ? NetworkType.getNetworkType(networkData).toString() : NetworkType.UNKNOWN.toString());
                    update.put("isOnline", isOnline);
                    json.put("update", update);
                }
                catch (JSONException ex) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
                }
                // This runs after the try block, so a put failure still sends whatever json holds.
                // These updates never carry a "path" key.
                sendUpdate(json);
            }
        };

        // From here on, each network change dispatched by NetworkUtils sends an update.
        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

        return super.onActivate();
    }
}
