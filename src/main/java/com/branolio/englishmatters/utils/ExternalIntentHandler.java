package com.branolio.englishmatters.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;
import com.branolio.englishmatters.analytics.UrlDestination;
import com.branolio.englishmatters.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Hands URIs to the other apps of the device that view them. */
@Singleton
public class ExternalIntentHandler {
	private final Context _context;
	private final TrackerService _trackerService;

	@Inject
	public ExternalIntentHandler(Context context, TrackerService trackerService) {
		_context = context;
		_trackerService = trackerService;
	}

	/** Whether an app of the device views the URI. */
	public boolean canHandleUri(Uri uri) {
		return new Intent(Intent.ACTION_VIEW, uri).resolveActivity(_context.getPackageManager()) != null;
	}

	/** Opens the URI in the app that views it and tracks the click; false when no app does. */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
		if (!canHandleUri(uri)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		Activity activity = MainApplication.getCurrentActivity();
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			_context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		_trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL, overlayId, overlayType);
		return true;
	}
}
