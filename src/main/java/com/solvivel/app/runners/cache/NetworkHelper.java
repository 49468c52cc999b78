/*
 * Reports a data connection only when the platform has an active network and that network is
 * connected; no active network gives false.
 */
package com.solvivel.app.runners.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a data connection.
 */
public class NetworkHelper {

	public static boolean isDataOperational(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
