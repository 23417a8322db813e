/*
 * Bridges the analytics tracking setting to JavaScript under the name "settingsService". The
 * initial JSON reports whether tracking is enabled. Activation subscribes to the tracker's enabled
 * signal and forwards each change as an analytics update. A call whose method is
 * "displaySettingsDialog" opens the settings screen.
 */
package com.branolio.englishmatters.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.library.settings.SettingsActivity;
import com.branolio.englishmatters.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService {
	private TrackerService _trackerService;
	private Signal.Handler<Boolean>	_changeHandler = null;
	
	@Inject
	public SettingsApi(TrackerService trackerService) {
		_trackerService = trackerService;	
	}
	
	@Override
	public String getName() {
		return "settingsService";
	}

	@Override
	protected JSONObject getInitJson() {
		// Builds
		// {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":...,"isSupported":true}}}};
		// any JSONException is logged and null is returned instead.
		JSONObject initJson = null;
		
		try {
			initJson = new JSONObject();
			JSONObject	update = new JSONObject();
			
			initJson.put("path", getName());
			JSONObject	payload = new JSONObject();

			payload.put("isEnabled", _trackerService.getTrackerEnabled());
			payload.put("isSupported", true);
			
			JSONObject analytics = new JSONObject();
			analytics.put("update", payload);
			update.put("analytics", analytics);
			
			initJson.put("update", update);
		} catch (JSONException ex) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
			initJson = null;
		}
		
		return initJson;
	}
	
	@Override
	protected void call(JsApiAction action) {
		try {
			// getString throws JSONException when "method" is absent, so such a call lands in the
			// catch and is only logged as a warning.
			if (action.data.getString("method").equals("displaySettingsDialog")) {
				Activity currentActivity = MainApplication.getCurrentActivity();
				Intent intent = new Intent(currentActivity, SettingsActivity.class);
				
				// REORDER_TO_FRONT brings an existing settings activity forward instead of
				// stacking another; the result comes back with request code 0.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				
				currentActivity.startActivityForResult(intent, 0);
			}
			else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException ex) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, ex, "Method not found on call action");
		}
	}
	
	@Override
	public JSONObject onActivate() {
		// Each activation builds a new handler and adds it to the tracker signal; _changeHandler
		// keeps only the latest one.
		_changeHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean message) {
				JSONObject updateMessage = new JSONObject();
				JSONObject payload = new JSONObject();
				
				try {
					updateMessage.put("path", getName());
					
					payload.put("isEnabled", message);
					updateMessage.put("update", payload);
					
					// Unlike the init JSON, this payload carries only isEnabled, and the
					// "analytics" key goes to sendUpdate as a separate argument.
					sendUpdate(updateMessage, "analytics");
				} catch (JSONException ex) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, ex);
				}
			}
		};
		
		_trackerService.getTrackerEnabledSignal().add(_changeHandler);
		
		return super.onActivate();
	}
}
