package com.branolio.englishmatters.jsapi;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.model.Folio;
import com.branolio.englishmatters.model.PropertyChange;
import com.branolio.englishmatters.signal.Signal;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that mirrors folios on the JS side: it follows each folio's change signal and sends the
 * changed properties with sendFolioUpdate. A null folio is ignored everywhere.
 */
public abstract class FolioApiService extends JsApiService
{
	/**
	 * The change handler added to each followed folio, kept so it can be removed again.
	 */
	private Map<Folio, Signal.Handler<List<PropertyChange<Folio>>>> _folioHandlers = null;

	/**
	 * Called on activation, before any folio is followed. Subclasses create their handlers here.
	 */
	protected void init()
	{
		_folioHandlers = Collections.synchronizedMap(new HashMap<Folio, Signal.Handler<List<PropertyChange<Folio>>>>());
	}

	protected void addFolioSignals(final Folio folio)
	{
		if (folio == null || _folioHandlers.containsKey(folio))
		{
			return;
		}

		Signal.Handler<List<PropertyChange<Folio>>> handler = new Signal.Handler<List<PropertyChange<Folio>>>()
		{
			@Override
			public void onDispatch(List<PropertyChange<Folio>> changes)
			{
				try
				{
					// Only the changed properties are sent, keyed by their names.
					JSONObject data = new JSONObject();
					for (PropertyChange<Folio> change : changes)
					{
						data.put(change.getPropertyName(), toJsonValue(change.getNewValue()));
					}
					sendFolioUpdate(data, folio);
				}
				catch (JSONException e)
				{
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_folioHandlers.put(folio, handler);
		folio.getChangedSignal().add(handler);
	}

	protected void removeFolioSignals(Folio folio)
	{
		if (folio == null)
		{
			return;
		}

		Signal.Handler<List<PropertyChange<Folio>>> handler = _folioHandlers.remove(folio);
		if (handler != null)
		{
			folio.getChangedSignal().remove(handler);
		}
	}

	/**
	 * @return The folio's properties as JS sees them, or null for a null folio.
	 */
	protected JSONObject getFolioJson(Folio folio)
	{
		if (folio == null)
		{
			return null;
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("id", toJsonValue(folio.getId()));
			json.put("productId", toJsonValue(folio.getProductId()));
			json.put("title", toJsonValue(folio.getTitle()));
			json.put("isFree", folio.isFree());
			json.put("isInstalled", folio.isInstalled());
			json.put("isDownloading", folio.isDownloading());
			json.put("entitlementType", toJsonValue(folio.getEntitlementType()));
			json.put("subscriberId", toJsonValue(folio.getSubscriberId()));
			json.put("subscriberType", toJsonValue(folio.getSubscriberType()));
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		return json;
	}

	/**
	 * Null becomes JSONObject.NULL, so the key is still sent.
	 */
	private static Object toJsonValue(Object value)
	{
		return value == null ? JSONObject.NULL : value;
	}

	/**
	 * Sends the changed properties of a folio to the JS side.
	 *
	 * @param data The changed properties, keyed by name.
	 * @param folio The folio that changed.
	 */
	protected abstract void sendFolioUpdate(JSONObject data, Folio folio) throws JSONException;
}
