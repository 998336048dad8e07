/*
 * Reads the device's last known location once, when the tracker is built. Without fine or coarse
 * location permission it asks the activity for both and stops, leaving no location. Otherwise it
 * tries the GPS provider and then the network provider, and takes the first cached fix it finds.
 * canGetLocation tells callers whether the coordinates were actually set.
 */
package com.torvirix.torvirix.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class GpsTracker {

    Context context;
    boolean canGetLocation = false;
    double latitude;
    double longitude;

    /**
     * The whole lookup happens here, so a new tracker must be built to read the location again,
     * for example after permission is granted.
     */
    public GpsTracker(Context context) {
        this.context = context;
        getLocation();
    }

    private void getLocation() {
        //ask for the permission first: the activity retries once it is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity for this cast; the request uses code 1 and the
            // method returns with canGetLocation still false.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
            return;
        }

        //the last known location from the gps, else from the network
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are read, with no new fix requested. If neither provider is enabled
        // with a stored fix, the coordinates stay 0.0 and canGetLocation stays false.
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (locationManager.isProviderEnabled(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    canGetLocation = true;
                    return;
                }
            }
        }
    }

    /**
     * Returns 0.0 when no fix was found, so callers check canGetLocation first.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }
}
