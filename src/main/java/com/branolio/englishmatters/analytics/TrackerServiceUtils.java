package com.branolio.englishmatters.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Asks the user whether usage may be tracked. */
@Singleton
public class TrackerServiceUtils
{
	private final TrackerService _trackerService;
	private AlertDialog _prompt;
	private Activity _promptActivity;

	@Inject
	public TrackerServiceUtils(TrackerService trackerService)
	{
		_trackerService = trackerService;
	}

	/**
	 * Shows a yes/no dialog; the answer becomes the tracker's enabled state. It can't be dismissed
	 * without an answer. While a prompt it showed on this activity is still showing, it shows no other.
	 */
	public void showEnableUsageTrackerPrompt(Activity activity)
	{
		if (_prompt != null && _prompt.isShowing() && _promptActivity == activity)
		{
			return;
		}
		_promptActivity = activity;
		_prompt = new AlertDialog.Builder(activity)
			.setTitle("Usage tracking")
			.setMessage("Allow anonymous usage data to be collected to help improve the app?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					_trackerService.setTrackerEnabled(true);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					_trackerService.setTrackerEnabled(false);
				}
			})
			.show();
	}
}
