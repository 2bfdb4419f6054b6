package com.dalderen.drops;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalderen.drops.Activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app at Splash_Activity as Android would, with Robolectric as its host, and prints each
 * screen it reaches, against the stand-in server. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host.backend();
        Activity screen = Host.launch(Splash_Activity.class, new Intent(Intent.ACTION_MAIN));
        // The host answers the permission dialog.
        screen.onRequestPermissionsResult(100, new String[4], new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        while (screen != null) {
            System.out.println(Host.screen(screen));
            Host.idle(5000);
            screen = Host.next();
        }
    }
}
