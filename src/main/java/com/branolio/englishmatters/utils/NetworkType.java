/*
 * Maps the ConnectivityManager type of a network info to one of four enum values.
 */
package com.branolio.englishmatters.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of connection the device has. */
public enum NetworkType {
	UNKNOWN,
	WIFI,
	MOBILE,
	ETHERNET;

	public static NetworkType getNetworkType(NetworkInfo networkInfo) {
		// A null info gives UNKNOWN, as it is when no network is active, and so does any type
		// other than Wi-Fi, mobile or Ethernet.
		if (networkInfo == null) {
			return UNKNOWN;
		}
		switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return MOBILE;
			case ConnectivityManager.TYPE_ETHERNET:
				return ETHERNET;
			default:
				return UNKNOWN;
		}
	}
}
