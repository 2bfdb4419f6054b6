package com.dalderen.drops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalderen.drops.Activity.Intro_Activity;
import com.dalderen.drops.Activity.SplashLoginActivity;
import com.dalderen.drops.Activity.Splash_Activity;
import com.dalderen.drops.Utills.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private String routeWithToken(String token) {
        new Preferences(RuntimeEnvironment.getApplication()).setPRE_TOKEN(token);
        Splash_Activity splash = Host.launch(Splash_Activity.class, new Intent());
        splash.onRequestPermissionsResult(100, new String[4], new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        Host.idle(3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesANewUserToTheIntroAndASignedInOneWithoutLocationToSplashLogin() {
        assertEquals(Intro_Activity.class.getName(), routeWithToken(""));
        assertEquals(SplashLoginActivity.class.getName(), routeWithToken("t1"));
    }
}
