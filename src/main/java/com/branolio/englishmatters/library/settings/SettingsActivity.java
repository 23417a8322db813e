/*
 * Builds the settings screen in code as a padded LinearLayout holding one check box. The check box
 * shows the TrackerService's enabled flag when the activity is created, and each toggle writes the
 * new value straight back through setTrackerEnabled. No other setting or saved instance state is
 * handled.
 */
package com.branolio.englishmatters.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.analytics.TrackerService;

/** The settings screen: the usage-tracking choice. */
public class SettingsActivity extends Activity
{
	private TrackerService _trackerService;
	private CheckBox _usageTrackingCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Fetched from the application graph, because an Activity is created by the platform and
		// not through injection.
		_trackerService = MainApplication.getApplication().getApplicationGraph().get(TrackerService.class);

		// Built in code: one check box bound to the tracker's enabled state.
		_usageTrackingCheckBox = new CheckBox(this);
		_usageTrackingCheckBox.setText("Allow usage tracking");
		// The box is checked before the listener is attached, so showing the stored value does not
		// write it back.
		_usageTrackingCheckBox.setChecked(_trackerService.getTrackerEnabled());
		_usageTrackingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				_trackerService.setTrackerEnabled(isChecked);
			}
		});

		LinearLayout layout = new LinearLayout(this);
		// Converts 16 dp to pixels: with a density of 2.0 the padding is 32 px, and the cast
		// truncates fractions.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(_usageTrackingCheckBox);
		setContentView(layout);
		setTitle("Settings");
	}
}
