/*
 * Records usage events only while a stored preference allows it, writing each one as a single log
 * line. Every public track method funnels into track, which reads the preference on each call, so
 * a change applies to the very next event. setTrackerEnabled stores the user's choice. It
 * dispatches the enabled signal only when the stored state actually changes.
 */
package com.branolio.englishmatters.analytics;

import com.branolio.englishmatters.R;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.foliomodel.parser.OverlayType;
import com.branolio.englishmatters.signal.Signal;
import com.branolio.englishmatters.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Records usage events while the user allows tracking. No analytics library is bundled, so an event
 * is written to the log; while tracking is off it is dropped.
 */
@Singleton
public class TrackerService
{
	private final PreferencesService _preferencesService;
	/**
	 * Dispatched only by setTrackerEnabled, with the new state as its value.
	 */
	private final Signal<Boolean> _trackerEnabledSignal = new Signal<Boolean>();

	@Inject
	public TrackerService(PreferencesService preferencesService)
	{
		_preferencesService = preferencesService;
	}

	/**
	 * @return Whether the user allowed tracking; never chosen counts as not allowed.
	 */
	public boolean getTrackerEnabled()
	{
		// A null Boolean means the preference was never stored.
		Boolean enabled = _preferencesService.getBoolean(R.string.usage_tracking_preference_key);
		return enabled != null && enabled;
	}

	/**
	 * Stores the user's choice; the enabled signal is dispatched when the state changes.
	 */
	public void setTrackerEnabled(boolean enabled)
	{
		// Read before storing, because a read afterwards would always equal the new value and no
		// change would ever be signalled; for example, an unset preference (false) then
		// setTrackerEnabled(false) stores false without a dispatch.
		boolean wasEnabled = getTrackerEnabled();
		_preferencesService.setBoolean(R.string.usage_tracking_preference_key, enabled);
		if (wasEnabled != enabled)
		{
			_trackerEnabledSignal.dispatch(enabled);
		}
	}

	public Signal<Boolean> getTrackerEnabledSignal()
	{
		return _trackerEnabledSignal;
	}

	public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
			String folioTitle, String folioManifestId, String purchasePrice, String currencyCode, String transactionId,
			String screenId, String stackId, String stackTitle,
			String customVariable1, String customVariable2, String customVariable3, String customVariable4,
			String customVariable5, String customVariable6, String customVariable7, String customVariable8,
			String customVariable9, String customVariable10)
	{
		// The ten custom variables go in as one array, so they become a single customVariables
		// entry rather than ten pairs.
		track(eventType, "purchaseType", purchaseType, "productId", productId, "folioTitle", folioTitle,
				"folioManifestId", folioManifestId, "purchasePrice", purchasePrice, "currencyCode", currencyCode,
				"transactionId", transactionId, "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle,
				"customVariables", new String[] { customVariable1, customVariable2, customVariable3, customVariable4,
						customVariable5, customVariable6, customVariable7, customVariable8, customVariable9, customVariable10 });
	}

	public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
			String screenId, String stackId, String stackTitle,
			String customVariable1, String customVariable2, String customVariable3, String customVariable4,
			String customVariable5, String customVariable6, String customVariable7, String customVariable8,
			String customVariable9, String customVariable10)
	{
		track(eventType, "productId", productId, "folioManifestId", folioManifestId, "purchasePrice", purchasePrice,
				"screenId", screenId, "stackId", stackId, "stackTitle", stackTitle,
				"customVariables", new String[] { customVariable1, customVariable2, customVariable3, customVariable4,
						customVariable5, customVariable6, customVariable7, customVariable8, customVariable9, customVariable10 });
	}

	public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType)
	{
		// Enum arguments are passed as objects and written by their string form.
		track(TrackEventType.URL_CLICK, "url", url, "destination", destination, "overlayId", overlayId, "overlayType", overlayType);
	}

	public void trackOverlayStart(String overlayId, OverlayType overlayType)
	{
		track(TrackEventType.OVERLAY_START, "overlayId", overlayId, "overlayType", overlayType);
	}

	/**
	 * Writes the event and its non-empty values (name, value pairs) to the log while enabled.
	 */
	private void track(TrackEventType eventType, Object... namesAndValues)
	{
		// A disabled tracker drops the event here, before any string is built.
		if (!getTrackerEnabled())
		{
			return;
		}

		// String.valueOf writes a null event type as the text null instead of throwing.
		StringBuilder event = new StringBuilder(String.valueOf(eventType));
		// Arguments alternate name, value, so names sit at even indexes and each value at the next
		// one.
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			Object value = namesAndValues[i + 1];
			if (value instanceof String[])
			{
				value = joinNonEmpty((String[]) value);
			}
			// Null and empty values are left out; for example, trackCustom with only productId
			// "p1" set logs the event name followed by just productId=p1.
			if (value != null && value.toString().length() > 0)
			{
				event.append(' ').append(namesAndValues[i]).append('=').append(value);
			}
		}
		// The built text goes in as a %s argument, so a % inside a value is never read as a format
		// directive.
		DpsLog.i(DpsLogCategory.ANALYTICS, "Track event: %s", event);
	}

	private static String joinNonEmpty(String[] values)
	{
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != null && values[i].length() > 0)
			{
				// Keeps each value's 1-based position; values null, "a", "", "b" give [2:a,4:b].
				joined.append(joined.length() > 0 ? "," : "[").append(i + 1).append(':').append(values[i]);
			}
		}
		// Null when every value is null or empty, so track then drops the whole customVariables
		// pair.
		return joined.length() > 0 ? joined.append(']').toString() : null;
	}
}
