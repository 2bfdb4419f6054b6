package com.dalderen.drops.Utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device location once when it is built: the last known fix of the GPS or network
 * provider. It also asks the first enabled provider for one update, so a later lookup finds a
 * fresh fix. Callers check ACCESS_FINE_LOCATION before building it.
 */
public class GPSTracker implements LocationListener {

    private final LocationManager locationManager;
    private Location location;
    private boolean isGPSTrackingEnabled = false;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean requested = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                if (!requested) {
                    locationManager.requestLocationUpdates(provider, DateUtils.MINUTE_IN_MILLIS, 10, this);
                    requested = true;
                }
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        isGPSTrackingEnabled = location != null;
    }

    /**
     * True when a provider is enabled and a location was found.
     */
    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * The city of the current location, or null when there is no location or no address.
     */
    public String getLocality(Context context) {
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        isGPSTrackingEnabled = true;
        locationManager.removeUpdates(this);
    }

    // Abstract in LocationListener before API 30, so they are kept for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
