package com.branolio.englishmatters.purchasing;

import android.app.Activity;

import com.branolio.englishmatters.MainApplication;

/** Base of the activities that purchases start from; the resumed one is the app's current activity. */
public class PurchasingActivity extends Activity
{
	@Override
	protected void onResume()
	{
		super.onResume();
		MainApplication.setCurrentActivity(this);
	}
}
