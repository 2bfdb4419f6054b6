/*
 * Shows a splash logo while asking for runtime permissions, stores the device location in static
 * fields of utills, then opens the main screen or the intro screen. onCreate requests four
 * permissions under code 100; onRequestPermissionsResult then calls method_next_screen. That
 * method reads GPS when fine location is granted, starts the logo animation and schedules the
 * redirect. When fine location is still denied after the code-100 answer, a fixed London position
 * is written over the fields. checkLocationPermission runs a separate fine-location request under
 * code 102, whose grant also leads into method_next_screen.
 */
package com.dalderen.drops.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalderen.drops.R;
import com.dalderen.drops.Utills.GPSTracker;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashLoginActivity extends AppCompatActivity {

    Context context ;
    ImageView ivDrop;
    Preferences preferences;



    /**
     * Code for the fine-location-only request; the four-permission request from onCreate uses 100.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 102 ;

    /**
     * Returns true when fine location is already granted. Otherwise it starts a request and
     * returns false at once, with an explanation dialog first when the system reports a rationale
     * is due; the answer arrives later under code 102.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(SplashLoginActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_login);

        context = this ;
        ivDrop = findViewById(R.id.ivDrop);

        preferences = new Preferences(this);

        // The redirect depends on this request: method_next_screen runs from the code-100 result,
        // not from onCreate.
        marshmallowRuntimePermission();


        // Logs a Base64 SHA-1 digest of each signing certificate of the installed package.
        printHashKey();

    }

    public void marshmallowRuntimePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION}, 100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Only the first result is checked, since the code-102 request asks for fine
                // location alone; the grant is then checked again before moving on.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        preferences.setAllowLocation(true);
                        method_next_screen();
                    }
                } else {
                    // On denial it asks again and records location as not allowed; no redirect is
                    // scheduled from this branch.
                    checkLocationPermission();
                    preferences.setAllowLocation(false);
                }
                return;

            case 100:
                // Indices 0 to 3 follow the order of the array in marshmallowRuntimePermission.
                // Both branches call method_next_screen, so this check only decides whether the
                // London fallback can apply.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    method_next_screen();
                } else {


                    method_next_screen();
                    // Fall back to London when location is denied, so a GPS reading made by
                    // method_next_screen stays. They are in place before the delayed redirect
                    // runs.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        utills.city = "London";
                        utills.longitude = "-0.1278";
                        utills.latitude = "51.5074";
                    }


                }
                return;
        }
    }

    private void method_next_screen() {
        // Set to true on every call, including the code-100 path where permissions were refused.
        preferences.setAllowLocation(true);
        if (ContextCompat.checkSelfPermission(SplashLoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                GPSTracker gpsTracker = new GPSTracker(SplashLoginActivity.this);
                String city = "";
                String latitude = "";
                String longitude = "";

                // Each reading has its own try, so a failure in one leaves the other two values.
                if (gpsTracker.getIsGPSTrackingEnabled()) {
                    // check if GPS enabled
                    try {
                        city = gpsTracker.getLocality(SplashLoginActivity.this) + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        longitude = gpsTracker.getLongitude() + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        latitude = gpsTracker.getLatitude() + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("cll_", city + " , " + longitude + " , " + latitude);
                    // Values built with + "" read "null" when a getter returns null, and that case
                    // keeps the earlier utills value. If getLocality throws, city stays "" and
                    // utills.city becomes "".
                    if (city != null && !city.equalsIgnoreCase("null")) {
                        utills.city = city + "";
                    }
                    if (longitude != null && !longitude.equalsIgnoreCase("null")) {
                        utills.longitude = longitude + "";
                    }
                    if (latitude != null && !latitude.equalsIgnoreCase("null")) {
                        utills.latitude = latitude + "";
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The animation starts only here, so the logo stays still until a permission answer
        // arrives.
        Animation customAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.continuous_zoom_out_zoom_in);
        ivDrop.startAnimation(customAnimation);

        // Animate the logo, then open the main screen if logged in, else the intro screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen left during the delay opens nothing.
                if (isDestroyed()) return;
                // A non-empty stored token means logged in. The is_new_register extra is
                // forwarded, becoming the text "null" when this screen was started without it.
                if (!preferences.getPRE_TOKEN().equalsIgnoreCase("")){

                    Intent i = new Intent(SplashLoginActivity.this, Main_Activty.class);
                    i.putExtra("is_new_register", "" + getIntent().getStringExtra("is_new_register"));
                    startActivity(i);
                    finish();

                }else {
                    Intent i = new Intent(SplashLoginActivity.this, Intro_Activity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, 3000);
    }


    /**
     * Failures in finding the package or the digest are ignored, so nothing is logged in that
     * case.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
