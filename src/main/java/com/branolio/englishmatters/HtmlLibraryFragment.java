/*
 * Fragment that inflates the HTML library layout and, on every resume, asks the user to opt in to
 * usage tracking when settings request a prompt and no tracking choice is stored yet. Its three
 * services are injected from the application graph in the constructor, so they are set before any
 * lifecycle callback reads them.
 */
package com.branolio.englishmatters;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branolio.englishmatters.analytics.TrackerServiceUtils;
import com.branolio.englishmatters.configuration.SettingsService;
import com.branolio.englishmatters.utils.PreferencesService;

import javax.inject.Inject;

/** HTML implementation of the library. */
public class HtmlLibraryFragment extends Fragment 
{
	@Inject PreferencesService _preferencesService;
	@Inject SettingsService _settingsService;
	@Inject TrackerServiceUtils _trackerServiceUtils;
	
	public HtmlLibraryFragment() 
	{
		MainApplication.getApplication().getApplicationGraph().inject(this);
		// A retained fragment is reused across configuration changes, so the constructor and its
		// graph injection do not run again on rotation.
		this.setRetainInstance(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The setting comes back as a Boolean that may be null, and a missing setting counts as no
		// prompt. The prompt appears only when this is true and the stored preference is still
		// null, so any saved choice stops the dialog on later resumes.
		Boolean showOptInDialog = _settingsService.getBoolean("Analytics/ShowOptInDialog");
		
		//Prompt only if the user has not yet chosen whether to allow tracking
		if ((showOptInDialog != null) && showOptInDialog && (_preferencesService.getBoolean(R.string.usage_tracking_preference_key) == null))
		{
			_trackerServiceUtils.showEnableUsageTrackerPrompt(getActivity());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		//Start out with a plain layout.
		return inflater.inflate(R.layout.html_library_fragment, container, false);
	}
}
