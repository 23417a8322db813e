package com.branolio.englishmatters.persistence;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.debug.log.DpsLog;
import com.branolio.englishmatters.debug.log.DpsLogCategory;
import com.branolio.englishmatters.utils.PreferencesService;
import com.branolio.englishmatters.utils.Version;

import javax.inject.Inject;

/** Brings what an earlier viewer left behind up to the running viewer's version. */
public class UpgradeHelper
{
	static final String VIEWER_VERSION_KEY = "viewerVersion";

	private final PreferencesService _preferencesService;

	@Inject
	public UpgradeHelper(PreferencesService preferencesService)
	{
		_preferencesService = preferencesService;
	}

	/**
	 * Compares the viewer version recorded by the last start with this one and records this one. No
	 * stored data has changed its form yet, so an upgrade only records the new version.
	 */
	public void upgradeViewer()
	{
		String stored = _preferencesService.getString(VIEWER_VERSION_KEY);
		Version current = MainApplication.VIEWER_VERSION;
		if (stored == null || Version.fromString(stored).compareTo(current) != 0)
		{
			DpsLog.i(DpsLogCategory.ACTIVITY, "Viewer version %s follows %s", current, stored);
			_preferencesService.setString(VIEWER_VERSION_KEY, current.toString());
		}
	}
}
