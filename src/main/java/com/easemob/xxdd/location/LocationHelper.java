/*
 * A lazily created singleton that finds the device location through the application context. The
 * first getInstance call builds the helper and starts locating. That obtains the LocationManager,
 * picks the best enabled provider for fine accuracy at low power, and polls the last known fix
 * from it or from the network provider. If a provider was found, it then registers a
 * LocationUpdateListener on the main looper. getLastLocation returns whatever fix is cached, which
 * can be null.
 */
package com.easemob.xxdd.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.easemob.xxdd.PublicApplication;

public class LocationHelper
{
	Context context;
	private static LocationHelper instance;
	Location lastLocation;
	LocationManager locationManager;

	public static LocationHelper getInstance()
	{
		// The first call blocks its caller in requestLocation's polling sleeps before returning.
		if (LocationHelper.instance == null)
		{
			LocationHelper.instance = new LocationHelper(
					PublicApplication.appContext);
			LocationHelper.instance
					.startLocating(PublicApplication.appContext);
		}
		return LocationHelper.instance;
	}

	private LocationHelper(Context context)
	{
		this.context = context;
	}

	public LocationManager obtainLocationManager(Context context)
	{
		return (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocation(Context context)
	{
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// With enabledOnly set to true, this returns null when no enabled provider meets the
		// criteria.
		String provider = locationManager.getBestProvider(criteria, true);
		int checktimes = 0;
		// Polls the last known fix up to 10 times, 50 ms apart, so about 450 ms at most. If none
		// is found it still registers for updates.
		while (lastLocation == null)
		{
			if (provider != null && locationManager.isProviderEnabled(provider))
			{
				lastLocation = locationManager
						.getLastKnownLocation(provider);
			}
			if (lastLocation == null)
			{
				if (locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				{
					lastLocation = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			}
			checktimes++;
			if (checktimes == 10)
			{
				break;
			}
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
				// An interrupt is printed and the polling continues, and the thread's interrupt
				// flag is left cleared.
				e.printStackTrace();
			}
		}
		// Without a matching provider no updates are registered, and lastLocation keeps whatever
		// the polling found, possibly null.
		if (provider == null)
		{
			return;
		}
		LocationUpdateListener updateListener = new LocationUpdateListener(this);
		// Updates are requested at about 2000 ms and 5 m intervals and are delivered on the main
		// looper, whichever thread called this.
		locationManager.requestLocationUpdates(provider, 2000, 5,
				updateListener, Looper.getMainLooper());
	}

	public Location getLastLocation()
	{
		return lastLocation;
	}

	public String startLocating(Context context)
	{
		this.locationManager = obtainLocationManager(context);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			Settings.Secure.setLocationProviderEnabled(
					context.getContentResolver(),
					LocationManager.GPS_PROVIDER, false);
		}
		return locateOnce(context);
	}

	/**
	 * The result is always an empty string, so startLocating's return value carries nothing.
	 */
	private String locateOnce(Context context)
	{
		requestLocation(context);
		return "";
	}
}
