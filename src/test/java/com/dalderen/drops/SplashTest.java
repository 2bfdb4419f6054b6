/*
 * Robolectric tests of the splash's routing and of the location it records. routeWithToken stores
 * a token, launches Splash_Activity, reports a permission result with the first entry denied, and
 * returns the class of the next activity started. The location test sets a last known GPS fix and
 * checks the coordinates the app keeps in the static fields utills.latitude and utills.longitude.
 */
package com.dalderen.drops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;

import com.dalderen.drops.Activity.Intro_Activity;
import com.dalderen.drops.Activity.SplashLoginActivity;
import com.dalderen.drops.Activity.Splash_Activity;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String routeWithToken(String token) {
        new Preferences(RuntimeEnvironment.getApplication()).setPRE_TOKEN(token);
        Splash_Activity splash = Host.launch(Splash_Activity.class, new Intent());
        // The first of the four permission results is denied and the rest are 0, which is
        // PERMISSION_GRANTED; Host.idle(3000) then lets the splash start its next screen.
        splash.onRequestPermissionsResult(100, new String[4], new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        Host.idle(3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesANewUserToTheIntroAndASignedInOneWithoutLocationToSplashLogin() {
        // An empty token leads to the intro, and any stored token, here "t1", leads to
        // SplashLoginActivity.
        assertEquals(Intro_Activity.class.getName(), routeWithToken(""));
        assertEquals(SplashLoginActivity.class.getName(), routeWithToken("t1"));
    }

    @Test
    public void readsTheLocationThatTheDeviceGivesWhenAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted to the app and a GPS fix is set as the last known location, so
        // the app's coordinates come out as the decimal strings "51.5074" and "-0.1278".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        routeWithToken("");
        assertEquals("51.5074", utills.latitude);
        assertEquals("-0.1278", utills.longitude);

        // The fix is set again with a new latitude; SplashLoginActivity, with its third result
        // denied, still updates the shared utills.latitude to "53.4808".
        here.setLatitude(53.4808);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Host.launch(SplashLoginActivity.class, new Intent()).onRequestPermissionsResult(100, new String[4],
                new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0});
        assertEquals("53.4808", utills.latitude);
    }
}
