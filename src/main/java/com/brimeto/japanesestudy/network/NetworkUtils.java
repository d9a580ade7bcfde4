/*
 * Reports whether any network known to the system is connected; NetworkController checks this
 * before each share.
 */
package com.brimeto.japanesestudy.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean checkNetworkAvailble(Context context) {
		boolean haveConnected = false;
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager != null) {
			NetworkInfo[] networkInfos = connectManager.getAllNetworkInfo();
			for (NetworkInfo netInfo : networkInfos) {
				// Returns at the first connected network; with no manager or no connected networks
				// the result is false.
				if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
					haveConnected = true;
					return haveConnected;
				}
			}
		}

		return haveConnected;
	}
}
