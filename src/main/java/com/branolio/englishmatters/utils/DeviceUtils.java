package com.branolio.englishmatters.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/** What the app knows of itself and the device it runs on. */
@Singleton
public class DeviceUtils {
	private static final String DEVICE_ID_KEY = "deviceId";

	private final Context _context;
	private final PreferencesService _preferencesService;

	@Inject
	public DeviceUtils(Context context, PreferencesService preferencesService) {
		_context = context;
		_preferencesService = preferencesService;
	}

	/** Applies the orientation lock that the manifest gives the activity, if it gives one. */
	public void setOrientationFromManifestLock(Activity activity) {
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
			if (info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
				activity.setRequestedOrientation(info.screenOrientation);
			}
		} catch (PackageManager.NameNotFoundException e) {
			DpsLog.e(DpsLogCategory.ACTIVITY, e, "No manifest entry for %s", activity.getComponentName());
		}
	}

	public Orientation getCurrentOrientation() {
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Orientation.LANDSCAPE : Orientation.PORTRAIT;
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	/** The versionName of the manifest. */
	public String getMarketingVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** An id made on the first call and kept in the preferences, so it stays the same for this install. */
	public synchronized String getDeviceId() {
		String deviceId = _preferencesService.getString(DEVICE_ID_KEY);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			_preferencesService.setString(DEVICE_ID_KEY, deviceId);
		}
		return deviceId;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}
}
