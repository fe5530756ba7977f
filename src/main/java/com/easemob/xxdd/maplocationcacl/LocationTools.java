/*
 * Keeps one lazily created location helper that looks up the LocationManager, polls it for a last
 * known fix and then registers for ongoing updates. getLocationTools builds the instance with the
 * application context and calls getAddress. getAddress stores the manager in the locationManager
 * field before doWork runs Init, and Init reads that field, so getAddress must run first. The
 * latest fix lives in the location field. Init's polling loop writes it first, the listener
 * overwrites it later, and getLocation reads it.
 */
package com.easemob.xxdd.maplocationcacl;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.easemob.xxdd.PublicApplication;

/**
 * 经纬度获取，定位相关
 * 
 */
public class LocationTools {
    private static LocationTools locationTools;

    /**
     * Building the instance runs the whole getAddress path, so the first call blocks its thread
     * through Init's polling loop; later calls only return the stored instance.
     */
    public static LocationTools getLocationTools() {
        if (locationTools == null) {
            locationTools = new LocationTools(PublicApplication.appContext);// 用于获取手机位置信息
            locationTools.getAddress(PublicApplication.appContext);
        }
        return locationTools;
    }

    LocationManager locationManager;
    Context mcontext;

    private LocationTools(Context mcontext) {
        super();
        this.mcontext = mcontext;
    }

    /**
     * Looks up the service from the given context on every call; getAddress keeps the result in
     * the field that Init uses.
     */
    public LocationManager getLocationManager(Context mcontext2) {
        return (LocationManager) mcontext2.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 定位实始化操作
     * 
     * @param context
     */
    public void Init(Context context) {
        // 获取GPS信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// ACCURACY_FINE设置了需要获取较精确的位置信息
        criteria.setAltitudeRequired(false);// 海拔
        criteria.setBearingRequired(false);// 方向
        criteria.setCostAllowed(false);// 不计费用
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 功耗要求，此处选择low
        // With enabledOnly true, this returns only an enabled provider, or null if none qualifies.
        // A null provider skips the first lookup and the update registration below, leaving only
        // the network fallback.
        String provider = locationManager.getBestProvider(criteria, true);
        int count = 0;
        // Polls up to 10 times, 50 ms apart, and blocks the calling thread for at most about 450
        // ms. If no fix is found, it stops polling and still registers for updates.
        while (location == null) {
            if (provider != null && locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
            // Falls back to the network provider's last fix when the chosen provider gave none or
            // is disabled.
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            ++count;
            if (count == 10)
                break;

            try {
                // An interrupt is only printed, and polling goes on.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        // 监听位置变化,每2秒更新一次，或者位置变化5米后更新一次
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The assignment is qualified with LocationTools.this because the parameter has
                // the same name; without it, only the parameter would change and getLocation would
                // never see updates.
                LocationTools.this.location = location;
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // Reached with or without a last known location. Each update then replaces the
        // location field.
        if (provider != null)
            locationManager.requestLocationUpdates(provider, 2000, 5, locationListener,
                    Looper.getMainLooper());
    }

    private Location location;

    /**
     * Returns null until either a last known location or an update has been stored.
     */
    public Location getLocation() {
        return location;
    }

    public String getAddress(Context context) {
        locationManager = getLocationManager(context);
        // This call needs the locationManager set on the line above; Init later relies on the same
        // field.
        boolean flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!flag) {
            // 没打开GPS时设置GPS的开关状态
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                    LocationManager.GPS_PROVIDER, false);
        }
        String address = doWork(context);
        return address;
    }

    /**
     * 定位的方法
     * 
     * @param context
     * @return
     */
    private String doWork(Context context) {
        // Init does all the location work here, and nothing from the fix it finds goes into the
        // returned string.
        Init(context);
        return "";
    }
}
