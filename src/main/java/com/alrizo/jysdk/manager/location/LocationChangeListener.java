/*
 * Receives location callbacks for JYLocationManager. The first fix goes to saveLocation, and then
 * updates are removed through the manager's LocationManager, so each registration yields at most
 * one stored location. Disabling the provider also removes updates, while status and enable events
 * are only logged.
 */
package com.alrizo.jysdk.manager.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.alrizo.jysdk.util.JyLog;

class LocationChangeListener implements LocationListener {

    final JYLocationManager manager;

    LocationChangeListener(JYLocationManager manager){
        this.manager = manager;

    }

    @Override
    public void onLocationChanged(Location location) {
        manager.saveLocation(location);
        // Updates stop right after saving, so later fixes are not delivered until the manager
        // registers again.
        manager.getLocationManager().removeUpdates(manager.mListener);
        JyLog.d("JYSDK  DeviceParams==> onLocationChanged");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        JyLog.d("JYSDK  DeviceParams==> onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        JyLog.d("JYSDK  DeviceParams==> onProviderEnabled");

    }

    @Override
    public void onProviderDisabled(String provider) {
        manager.getLocationManager().removeUpdates(manager.mListener);
        JyLog.d("JYSDK  DeviceParams==> onProviderDisabled");
    }
}
