package com.branolio.englishmatters.utils;

import android.support.v4.app.FragmentActivity;

import com.branolio.englishmatters.MainApplication;

/** Base of the viewer's fragment activities; the resumed one is the app's current activity. */
public class DpsFragmentActivity extends FragmentActivity
{
	@Override
	protected void onResume()
	{
		super.onResume();
		MainApplication.setCurrentActivity(this);
	}
}
