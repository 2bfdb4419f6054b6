/*
 * Shows the launch screen, asks for storage, location and camera permissions, and routes to the
 * next screen three seconds after the user answers. Only the permission callback moves things on,
 * and it calls method_next_screen whether or not the permissions were granted. When fine location
 * is granted, the city, longitude and latitude are read through GPSTracker and kept in static
 * fields on utills for other screens. The destination depends on the saved token and the
 * allow-location preference.
 */
package com.dalderen.drops.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalderen.drops.R;
import com.dalderen.drops.Utills.GPSTracker;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Splash_Activity extends AppCompatActivity {
    Context context;
    ImageView ivDrop;
    Preferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context=Splash_Activity.this;
        ivDrop=findViewById(R.id.ivDrop);
        preferences=new Preferences(Splash_Activity.this);
        // preferences has to be built before this call, which takes it as its argument.
        utills.totalStepsCheck(preferences);
        // The answer comes back in onRequestPermissionsResult under request code 100, the only
        // route to method_next_screen.
        marshmallowRuntimePermission();
        printHashKey();
    }

    public void marshmallowRuntimePermission(){
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION},100);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {
                // Both branches continue to the next screen, so a refusal does not block the app;
                // only the location lookup inside method_next_screen depends on what was granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    method_next_screen();
                } else {
                    method_next_screen();
                }
                return;
            }
        }
    }

    private void method_next_screen() {
        // Without fine location the GPS block is skipped and the utills location fields keep
        // whatever they held before, but the delayed routing still runs.
        if (ContextCompat.checkSelfPermission(Splash_Activity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                GPSTracker gpsTracker = new GPSTracker(Splash_Activity.this);
                if (gpsTracker.getIsGPSTrackingEnabled()) {
                    String city = "";
                    // Each value is read in its own try, so one failing lookup leaves the other
                    // two able to succeed.
                    try{
                         city=""+gpsTracker.getLocality(Splash_Activity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String longitude = "";
                    String latitude="";
                    try{
                        longitude = ""+gpsTracker.getLongitude();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                         latitude=""+gpsTracker.getLatitude();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.e("cll_",city+" , "+longitude+" , "+latitude);
                    // Concatenating with an empty string turns a null result into the text "null".
                    // For example, a null locality gives city "null", which this check rejects, so
                    // utills.city keeps its earlier value.
                    if (city != null && !city.equalsIgnoreCase("null")) {
                        utills.city = "" + city;
                    }
                    if (longitude != null && !longitude.equalsIgnoreCase("null")) {
                        utills.longitude = "" + longitude;
                    }
                    if (latitude != null && !latitude.equalsIgnoreCase("null")) {
                        utills.latitude = "" + latitude;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The handler posts to the calling thread's looper, which is the UI thread here because
        // the permission callback runs on it, so the routing below starts 3000 ms later on that
        // thread.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen left during the delay opens nothing.
                if (isDestroyed()) return;
                // With a saved token and location allowed, the main screen opens. With a token but
                // location not allowed, SplashLoginActivity opens. With no token, the intro opens.
                if(!preferences.getPRE_TOKEN().equalsIgnoreCase("")){
                    if(preferences.getAllowLocation()){
                        Intent intent = new Intent(Splash_Activity.this, Main_Activty.class);
                        intent.putExtra("is_new_register", "false");
                        startActivity(intent);
                        finish();
                        // finishAffinity also closes the other activities in this task, so
                        // pressing back from the main screen does not return to them.
                        finishAffinity();
                    }else {
                        Intent intent = new Intent(Splash_Activity.this, SplashLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    Intent intent = new Intent(Splash_Activity.this, Intro_Activity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, 3000);
    }

    /**
     * Writes a Base64 SHA digest of each signing certificate to the log. Nothing else reads it,
     * and if the package or the algorithm cannot be found, nothing is logged.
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
