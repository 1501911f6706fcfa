/*
 * Keeps the device's coordinates in preferences and refreshes them through the fused location
 * provider when location permission is held. The getters read those stored strings, preferring the
 * device-derived values and falling back to the IP-derived ones. Callers start with
 * triggerLocationUpdate from an activity or a fragment. Without permission it requests both
 * location permissions, and the host must pass the result back to the matching
 * onRequestPermissionsResult, which restarts the update on a grant. A successful read saves both
 * coordinates and broadcasts a location-updated event.
 */
package com.garlano.ituner.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Handle location-related operations
 */

public class MytunerLocationManager {

    /**
     * Marks this permission request so that results from other requests are ignored.
     */
    private static final int REQUEST_CODE = 4196;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static Double getLatitude() {
        try {
            // Tries the device-derived value first, then the IP-derived one, and returns null when
            // neither is stored.
            String latitude = Preferences.getStringSetting(R.string.pref_key_location_latitude, null);
            if (latitude != null) {
                return Double.parseDouble(latitude);
            }
            latitude = Preferences.getStringSetting(R.string.pref_key_location_ip_latitude, null);
            if (latitude != null) {
                return Double.parseDouble(latitude);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Double getLongitude() {
        try {
            // Uses the same lookup order and failure handling as getLatitude.
            String longitude = Preferences.getStringSetting(R.string.pref_key_location_longitude, null);
            if (longitude != null) {
                return Double.parseDouble(longitude);
            }
            longitude = Preferences.getStringSetting(R.string.pref_key_location_ip_longitude, null);
            if (longitude != null) {
                return Double.parseDouble(longitude);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Either permission suffices. Having coarse alone counts as granted.
     */
    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                  boolean triggerLocationUpdateImmediately) {
        // Only the first grant result is checked. For a request made with PERMISSIONS that is the
        // coarse permission, which hasPermission accepts on its own.
        if (requestCode == REQUEST_CODE
                && grantResults.length > 0) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    // triggerLocationUpdate checks the permissions again before reading the
                    // location.
                    triggerLocationUpdate(activity);
                    break;
                case PackageManager.PERMISSION_DENIED:
                    // A denial is reported as an event; the fragment variant sends none.
                    EventsHelper.sendEvent(activity, "com.garlano.myalarm.events.PERMISSION_DENIED");
                    break;
                default:
                    shouldShowRequestPermissionRationale(activity, permissions);
            }

        }
    }

    private static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        boolean toReturn = false;
        for (String permission : permissions) {
            // The result is true if the rationale should be shown for any of the permissions; an
            // empty array gives false.
            toReturn |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return toReturn;
    }

    public static void triggerLocationUpdate(Activity activity) {
        if (!hasPermission(activity)) {
            // The result comes back through the activity's onRequestPermissionsResult, which must
            // forward it here for the update to run.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        } else {
            triggerUpdateInternal(activity);
        }
    }

    private static void triggerUpdateInternal(final Context context) {
        // Each call builds a new client. It connects asynchronously and is disconnected after a
        // single read or on suspension.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.registerConnectionCallbacks(
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Checked again because permission can be revoked between the request and
                        // the connection.
                        if (hasPermission(context)) {
                            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                            // The last known location can be null, for example when there is no
                            // recent fix. In that case nothing is stored and no event is sent.
                            if (location != null) {
                                // The coordinates are stored as strings, which getLatitude and
                                // getLongitude parse back.
                                PreferencesHelpers.setStringSetting(context, R.string.pref_key_location_latitude, String.valueOf(location.getLatitude()));
                                PreferencesHelpers.setStringSetting(context, R.string.pref_key_location_longitude, String.valueOf(location.getLongitude()));

                                EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED");
                            }
                        }
                        googleApiClient.disconnect();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        googleApiClient.disconnect();
                    }
                }
        );
        googleApiClient.registerConnectionFailedListener(
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }
        );
        googleApiClient.connect();
    }

    public static void triggerLocationUpdate(Fragment fragment) {
        if (!hasPermission(fragment.getContext())) {
            // Requesting through the fragment sends the result to the fragment's own callback, not
            // the activity's.
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
        } else {
            triggerUpdateInternal(fragment.getContext());
        }
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Goes through triggerLocationUpdate again, so the permission is rechecked before
            // reading. A denial ends the flow without an event.
            triggerLocationUpdate(fragment);
        }
    }
}
