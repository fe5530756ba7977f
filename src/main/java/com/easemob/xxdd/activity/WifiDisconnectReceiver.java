package com.easemob.xxdd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.xxdd.view.ToastCommom;

class WifiDisconnectReceiver extends BroadcastReceiver {

	final RoomMainActivity activity;

	WifiDisconnectReceiver(RoomMainActivity av) {
		this.activity = av;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// TYPE_MOBILE gives null on devices without mobile data; that counts as not connected.
		ConnectivityManager conman = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mbNetworkInfo = conman
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetworkInfo = conman
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Warns only when the Wi-Fi info exists and no network is connected. Being on one network
		// alone raises nothing.
		if (wifiNetworkInfo != null
				&& (mbNetworkInfo == null || !mbNetworkInfo.isConnected())
				&& !wifiNetworkInfo.isConnected()) {
			ToastCommom.createToastConfig().ToastShow(activity.context,
					"您已断开Wifi连接，请连接Wifi网络后重新进入课堂");
		}
	}
}
