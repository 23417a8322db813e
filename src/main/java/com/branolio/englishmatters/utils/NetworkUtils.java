/*
 * Wraps the system ConnectivityManager for connectivity queries. At construction it registers a
 * broadcast receiver that dispatches the current active network info on its signal at each
 * connectivity change. isOnline and getNetworkInfo ask the system on every call instead of caching
 * a value.
 */
package com.branolio.englishmatters.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branolio.englishmatters.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The device's connectivity; each connectivity broadcast dispatches the network info on the signal. */
@Singleton
public class NetworkUtils {
	private final ConnectivityManager _connectivityManager;
	private final Signal<NetworkInfo> _networkChangedSignal = new Signal<NetworkInfo>();

	@Inject
	@SuppressWarnings("deprecation")
	public NetworkUtils(Context context) {
		_connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The dispatched info can be null when no network is active, so handlers must
				// allow for null.
				_networkChangedSignal.dispatch(getNetworkInfo());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isOnline() {
		NetworkInfo networkInfo = getNetworkInfo();
		// Null info counts as offline, and so does info that exists but is not yet connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	public NetworkInfo getNetworkInfo() {
		return _connectivityManager.getActiveNetworkInfo();
	}

	public Signal<NetworkInfo> getNetworkChangedSignal() {
		return _networkChangedSignal;
	}
}
