package com.branolio.englishmatters.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
	private final Handler _uiHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	/** Posts the runnable to the UI thread's queue, also when called from the UI thread. */
	public void runOnUiThread(Runnable runnable) {
		_uiHandler.post(runnable);
	}
}
