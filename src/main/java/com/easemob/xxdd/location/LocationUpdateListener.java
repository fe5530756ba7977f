/*
 * Stores each location fix the platform delivers into the helper's lastLocation field.
 */
package com.easemob.xxdd.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the helper's last location up to date.
 */
class LocationUpdateListener implements LocationListener
{
	private final LocationHelper helper;

	LocationUpdateListener(LocationHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// A null fix is skipped, so the last good location stays in place.
		if (location != null)
		{
			helper.lastLocation = location;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
