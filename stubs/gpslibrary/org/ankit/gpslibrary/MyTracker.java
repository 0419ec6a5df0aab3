package org.ankit.gpslibrary;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for gpslibrary's MyTracker (not served by Maven Central). It reads the device's last
 * known location once, when constructed: the GPS provider first, then the network provider.
 * Latitude and longitude are 0.0 when there is none.
 */
public class MyTracker {

    private double latitude;
    private double longitude;

    public MyTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location location = lastKnown(manager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * Null when the provider is missing or the location permission is not granted.
     */
    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
