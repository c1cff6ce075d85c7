/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/** Keeps the last known location for the ad requests. */
public class JYLocationManager {
    private final LocationManager locationManager;
    /**
     * Built during field initialization, before the constructor body sets locationManager, so
     * LocationChangeListener's constructor still sees it null.
     */
    final LocationListener mListener = new LocationChangeListener(this);
    private Location mLocation;

    public JYLocationManager(Context context) {
        // The service comes from the application context, not from the passed context itself.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    LocationManager getLocationManager() {
        return locationManager;
    }

    void saveLocation(Location location) {
        mLocation = location;
    }

    /**
     * Null until saveLocation has been called.
     */
    public Location getLocation() {
        return mLocation;
    }
}
