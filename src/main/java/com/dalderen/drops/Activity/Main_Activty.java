/*
 * Runs the app's main screen: a four-tab bar that swaps fragments into one container, a location
 * lookup with a fixed fallback, the step-counter sensor, a daily alarm, and server calls for the
 * profile, the member list, sanitizer usage and step sync. Step data flows from sensor events into
 * Preferences as a running total, and today's count is that total minus a stored baseline. Counts
 * are kept as one StepsDataBase row per date, sent to the server as a de-duplicated JSON list, and
 * replaced with the server's reply. onCreate must assign context, preferences, sensorManager,
 * stepsDataBase and mHandler before the other methods run, because they all read those fields.
 * Location results are shared through static fields on utills, and the member sheet's dot
 * indicator keeps its state in cPos, currentPageMy, isFirst and isRight.
 */
package com.dalderen.drops.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Adpter.CenterZoomLayoutManager;
import com.dalderen.drops.Adpter.SenitisPersonAdpter;
import com.dalderen.drops.Alarm.FitService;
import com.dalderen.drops.Alarm.MyBroadcastReceiver;
import com.dalderen.drops.Fragment.DropUsageFragment2;
import com.dalderen.drops.Fragment.Fragment_Covid;
import com.dalderen.drops.Fragment.Fragment_Dashboard;
import com.dalderen.drops.Fragment.Fragment_Travel;
import com.dalderen.drops.Model.PersonDetails.ClsPersonInfo;
import com.dalderen.drops.Model.StepsDataFromApi.ClsApiStepsDetalisRespons;
import com.dalderen.drops.R;
import com.dalderen.drops.SQLiteDatabase.LocalStapeToServer;
import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.Utills.GPSTracker;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_Activty extends AppCompatActivity implements SensorEventListener {
    /**
     * Local step rows, one per date. onCreate, onSensorChanged and MainWorker all treat the last
     * row as the most recent day.
     */
    StepsDataBase stepsDataBase;
    /**
     * Set to this in onCreate. startAlert(Calendar), getStepsFromAPI and get_Profile read it, so
     * they must not run before onCreate.
     */
    Context context;
    ImageView ivHome, ivSani, ivTravel,iv_news;
    TextView tvHome, tvSani, tvTravel,tvNews;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Static, so any code holding the class can reach it. onCreate and the location-permission
     * result reassign it, and onBackPressed reads its back-stack count.
     */
    public static FragmentManager fragmentManager_;
    public static FragmentTransaction fragmentTransaction_;
    /**
     * Request code for the single fine-location request made by checkLocationPermission. The bulk
     * request in marshmallowRuntimePermission uses the literal 101 instead.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static final int MY_PERMISSIONS_REQUEST_RECOGNITION = 77;
    /**
     * Direction of the last horizontal scroll in the member list: false for a negative dx, true
     * otherwise, including dx of 0. addBottomDots reads it only when the first visible position is
     * 0.
     */
    boolean isRight;
    Preferences preferences;
    Fragment currentFragment_;
    /**
     * Handler on the looper that onCreate runs on. LoadFragment posts every fragment swap through
     * it, so it must be assigned before the first LoadFragment call.
     */
    Handler mHandler;
    /**
     * Holds the loader shown by getMemberList or setDropsUsesCount. Their callbacks stop whichever
     * loader this field holds when the reply arrives.
     */
    Dialog progressDialog = null;
    List<com.dalderen.drops.Model.PersonDetails.Datum> memberList;
    /**
     * Rebuilt on every addBottomDots call. Only dots2 gets views; this array's length just bounds
     * the loop.
     */
    private TextView[] dots;
    SenitisPersonAdpter adpter;
    ViewPager2 viewPagerProfile;
    private View[] dots2;
    /**
     * Day, 1-based month and year chosen in the sanitizer sheet's date picker. All three stay 0
     * until a date is picked.
     */
    int mDate2 = 0, mMonth2 = 0, mYear2 = 0;
    /**
     * Two-state value, 0 or 1, that addBottomDots uses to pick the highlighted dot when the first
     * visible member is at position 0.
     */
    int currentPageMy = 0;
    boolean isFirst = true;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    /**
     * First visible member position from the last scroll-state change. Because it is a field, a
     * newly opened member sheet starts its dots from the previous sheet's position.
     */
    int cPos = 0;
    /**
     * Date of the last row added to an upload list. It is a field, so its value carries over from
     * one upload build to the next.
     */
    String uniDate="";
    Sensor sensor;
    SensorManager sensorManager;
    /**
     * Both startAlert overloads assign these. Both build the PendingIntent with request code 0 and
     * the same receiver intent, so scheduling with either replaces the alarm set earlier with an
     * equal PendingIntent.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    /**
     * Checks only the GPS provider. A network-only location setting still counts as disabled and
     * brings up the prompt.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes opens the system location
     * settings, and No stores the fallback values.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        // Opens the system screen where location sources are switched on. The GPS
                        // setting is not checked again here when the user returns.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Declining GPS stores the same fallback city and coordinates that
                    // updateLocation uses when location is unavailable.
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();

                        utills.city = "London";
                        utills.longitude = "-0.1278";
                        utills.latitude = "51.5074";

                    }
                });
        builder.show();
    }

    /**
     * Asks for five permissions in one request under code 101. The grant array arrives in
     * onRequestPermissionsResult in this same order.
     */
    public void marshmallowRuntimePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACTIVITY_RECOGNITION

                },
                101);
    }

    /**
     * Fills the static utills.city, longitude and latitude. The fixed fallback is used when fine
     * location is not granted or the tracker throws. If the tracker reports tracking disabled, the
     * previous values are left as they were.
     */
    private void updateLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                GPSTracker gpsTracker = new GPSTracker(this);
                if (gpsTracker.getIsGPSTrackingEnabled()) {
                    String city = "";
                    try {
                        // Concatenating with "" turns a null locality into the text "null", which
                        // is why the checks below compare against "null" as text.
                        city = ("" + gpsTracker.getLocality(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String longitude = "";
                    try {
                        longitude = ("" + gpsTracker.getLongitude());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    String latitude = "";
                    try {
                        latitude = ("" + gpsTracker.getLatitude());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    Log.e("cll_", city + " , " + longitude + " , " + latitude);
                    // After the concatenation above, city is never a Java null, so the text
                    // comparison is the check that applies. For example, a null locality becomes
                    // "null" and the previous utills.city is kept.
                    if (!(city == null || city.equalsIgnoreCase("null"))) {
                        utills.city = "" + city;
                    }
                    if (!(longitude == null || longitude.equalsIgnoreCase("null"))) {
                        utills.longitude = "" + longitude;
                    }
                    if (!(latitude == null || latitude.equalsIgnoreCase("null"))) {
                        utills.latitude = "" + latitude;
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
                utills.city = "London";
                utills.longitude = "-0.1278";
                utills.latitude = "51.5074";
            }
        }else{
            utills.city = "London";
            utills.longitude = "-0.1278";
            utills.latitude = "51.5074";
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to MyBroadcastReceiver at the calendar's
     * wall-clock time, then once every INTERVAL_DAY. It reads the context field, so it needs
     * onCreate to have run first.
     */
    public void startAlert(Calendar calendar) {
        Log.d("MyCheck", "startAlert: onReceive "+calendar.getTime());
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyBroadcastReceiver.class);
        // Request code 0 and flags 0 match the PendingIntent built in startAlert(Calendar,
        // Context), so the two overloads share one alarm slot.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Returns true only when fine location is already granted. A false result means a request was
     * started, not that it was refused; the answer arrives later in onRequestPermissionsResult
     * under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_location_permission)
                        .setMessage(R.string.text_location_permission)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(Main_Activty.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // The rationale dialog or the system prompt is still pending when this returns.
            return false;
        } else {
            return true;
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // An empty grant array means the request was interrupted, so it is handled as a
                // denial here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The dashboard is reloaded now that location is available, so it can use
                        // the updated location data.
                        fragmentManager_ = getSupportFragmentManager();
                        currentFragment_ = new Fragment_Dashboard();
                        LoadFragment(currentFragment_);
                    }
                } else {
                    // On refusal the request is made again, and updateLocation then falls back to
                    // the fixed city because the permission is still missing.
                    checkLocationPermission();
                    updateLocation();
                }
                return;
            case 101:
                // Indices follow the array order in marshmallowRuntimePermission: 1 is
                // ACCESS_FINE_LOCATION, 3 is ACCESS_COARSE_LOCATION and 4 is ACTIVITY_RECOGNITION.
                // Reordering or shrinking that array changes which permission is tested here. An
                // interrupted request delivers no results and is left as a cancellation.
                if (grantResults.length == 0) {
                    return;
                }
                // Either location grant is enough to refresh the location. updateLocation itself
                // checks only fine location, so a coarse-only grant still ends in the fallback
                // values.
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED || grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    updateLocation();
                    fragmentManager_ = getSupportFragmentManager();
                    currentFragment_ = new Fragment_Dashboard();
                    LoadFragment(currentFragment_);
                    Log.d("location", "onRequestPermissionsResult: if");
                } else {
                    // Activity recognition is checked only when neither location permission was
                    // granted. When location was granted, the step listener is instead registered
                    // by onResume.
                    if (grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                        // A device with no step-counter sensor records false, so the rest of the
                        // app can tell that step counting is unavailable.
                        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                        if (stepSensor != null) {
                            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
                            preferences.setSensorSupport(true);
                        } else {
                            preferences.setSensorSupport(false);
                        }
                    } else {
                        checkLocationPermission();
                        updateLocation();
                        Log.d("location", "onRequestPermissionsResult: else");
                    }
                }
        }
    }

    /**
     * Moves a date to 23:57:00.000 on the same day in the default time zone. For example,
     * 08:15:42.300 becomes 23:57:00.000 that day; only the time changes, never the date.
     */
    public static Calendar trim(Date date) {
        Log.d("MyCheck", "trim: "+date);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 57);
        c.set(Calendar.HOUR_OF_DAY, 23);
        return c;
    }

    /**
     * Registers for step-counter events each time the activity becomes visible. onPause removes
     * the registration, so events are received only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepSensor != null) {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
            preferences.setSensorSupport(true);
        } else {
            preferences.setSensorSupport(false);
        }

    }
    /**
     * True between onResume and onPause.
     */
    boolean running = false;


    /**
     * Removes this listener from every sensor. The step counter reports a running total since
     * boot, so the first event after the next onResume still includes steps taken in the meantime.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        sensorManager.unregisterListener(this);
    }

    /**
     * Loads the account's members with the stored bearer token. A single member opens NFC_Activty
     * directly with that member's id as EditId, and two or more open the picker sheet. An empty or
     * null list, a false flag, or being offline does nothing visible apart from the loader.
     */
    public void getMemberList(final Context context, View bottom_sheet) {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            Preferences preferences = new Preferences(context);
            AndroidNetworking.get(Global_Service_Api.API_member_list)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    utills.stopLoader(progressDialog);
                    Log.e("getMemberList", response);
                    Log.d("MyCheck", "onResponse: getMemberList " + response);
                    // Requires the reply to be non-null before parsing. A reply missing "message"
                    // or "flag" throws JSONException, which is only logged.
                    if (response != null && response != "") {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String msg = obj.getString("message");
                            String flag = obj.getString("flag");
                            // getString turns a JSON boolean into its text, so both true and
                            // "true" pass this test.
                            if (flag.equalsIgnoreCase("true")) {
                                ClsPersonInfo clsPersonInfo = new Gson().fromJson(response, ClsPersonInfo.class);
                                memberList = clsPersonInfo.getData();
                                if (memberList != null && memberList.size() != 0) {
                                    if (memberList.size() == 1) {
                                        Intent intent = new Intent(context, NFC_Activty.class);
                                        intent.putExtra("EditId", memberList.get(0).getId());
                                        context.startActivity(intent);
                                    } else {
                                        showBottomSheetDialog(memberList, bottom_sheet, context);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    utills.stopLoader(progressDialog);
                    Log.d("API", anError.toString());
                }
            });
        }
    }

    /**
     * Collapses the given bottom sheet if it is expanded, then opens a new dialog with a
     * horizontal member list. PagerSnapHelper snaps one member at a time into place, and the dots
     * are redrawn each time the scroll state changes.
     */
    public void showBottomSheetDialog(List<com.dalderen.drops.Model.PersonDetails.Datum> memberList, View bottom_sheet, Context context) {
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottom_sheet);
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sheet_bottom_profile, null);
        viewPagerProfile = view.findViewById(R.id.viewPagerProfile);
        LinearLayout layoutDots = view.findViewById(R.id.layoutDots);
        RecyclerView rvMambur = view.findViewById(R.id.rvMember);
        CenterZoomLayoutManager manager = new CenterZoomLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvMambur.setLayoutManager(manager);
        adpter = new SenitisPersonAdpter(context, memberList, 1);
        rvMambur.setAdapter(adpter);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvMambur);
        // Draws the dots once before any scrolling, using whatever cPos the last sheet left
        // behind.
        addBottomDots(cPos, memberList.size(), layoutDots, context);

        rvMambur.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMambur.getLayoutManager();
                // Reads the first visible position rather than the snapped centre position.
                // addBottomDots compensates by lighting the dot one past it.
                cPos = linearLayoutManager.findFirstVisibleItemPosition();
                addBottomDots(cPos, memberList.size(), layoutDots, context);
                Log.d("MyCheck", "onScrollStateChanged: " + cPos);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("MyCheck", "onScrolled: x " + dx + " y " + dy);
                // Records only the sign of the horizontal movement; vertical movement is ignored.
                if (dx < 0) {
                    isRight = false;
                } else {
                    isRight = true;
                }

            }
        });

        // Replaces the field on every call. The dismiss listener sets it back to null, so it
        // refers to an open sheet only while one is showing.
        mBottomSheetDialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialogTheme);
        mBottomSheetDialog.setContentView(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_TRANSLUCENT_STATUS lets the dialog window extend under the status bar.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (mBottomSheetDialog.getWindow() != null) {
            // A dim amount of 0 leaves the screen behind the sheet undimmed.
            mBottomSheetDialog.getWindow().setDimAmount(0f);
        }

        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Opens a sheet where the user enters a sanitizer count and a date, and Add sends them through
     * setDropsUsesCount. It shares mBottomSheetDialog with showBottomSheetDialog, so only the
     * sheet opened last is reachable through that field.
     */
    public void showBottomSheetAddSaniCount(View bottom_sheet, Context context) {
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottom_sheet);
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sheet_bottom_add_sani, null);
        viewPagerProfile = view.findViewById(R.id.viewPagerProfile);

        EditText etSaniNo = view.findViewById(R.id.etSaniNo);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvCancalSani = view.findViewById(R.id.tvCancalSani);
        LinearLayout llAdd = view.findViewById(R.id.llAdd);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date. DatePicker months are 0-based, so picking
                // March passes 2, which is stored as 3 in mMonth2 and in the displayed text.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        tvDate.setText(utills.formatPickedDate(dayOfMonth, month + 1, year));
                        Calendar calendar = Calendar.getInstance();
                        mDate2 = dayOfMonth;
                        mMonth2 = month + 1;
                        mYear2 = year;
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the count first, then the date. The date is checked only through the
                // label's text, so any text already in the layout's label passes even if no date
                // was picked and mDate2 is still 0.
                if (etSaniNo.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Enter sanitizer number", Toast.LENGTH_SHORT).show();
                } else if (tvDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Select date", Toast.LENGTH_SHORT).show();
                } else {
                    // The picked day is combined with the current clock time, so a backdated entry
                    // still gets today's hour, minute and second.
                    Calendar calendar = Calendar.getInstance();
                    int currentHours = calendar.get(Calendar.HOUR_OF_DAY);
                    int currentMinutes = calendar.get(Calendar.MINUTE);
                    int currentSeconds = calendar.get(Calendar.SECOND);
                    Log.d("setDropsUsesCount", "onClick: Bf " + mDate2);
                    // utills.setSelectDate fills the static utills.selectDate, which is read back
                    // on the next lines as the usage date.
                    utills.setSelectDate(mDate2, mMonth2, mYear2, currentHours, currentMinutes, currentSeconds);
                    Log.d("setDropsUsesCount", "onClick: date " + utills.selectDate);
                    setDropsUsesCount(utills.selectDate, etSaniNo.getText().toString(), context);
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(context, R.style.MyBottomSheetDialogTheme);
        mBottomSheetDialog.setContentView(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (mBottomSheetDialog.getWindow() != null) {
            mBottomSheetDialog.getWindow().setDimAmount(0f);
        }

        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

        tvCancalSani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener, which clears mBottomSheetDialog.
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Posts the usage date and count with the stored bearer token. When the flag is true it
     * dismisses the open sheet, sends the sanitizer notification and loads DropUsageFragment2
     * through utills; otherwise it shows the server's message. Offline calls do nothing.
     */
    public void setDropsUsesCount(String date, String used_count, Context context) {
        Preferences preferences = new Preferences(context);
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_drops_used_count)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("usage_date", date)
                    .addBodyParameter("used_count", String.valueOf(used_count))
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.d("setDropsUsesCount", "onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("message");
                                String flag = jsonObject.getString("flag");
                                // A reply that is not JSON, or that lacks "message" or "flag",
                                // throws JSONException, which is only logged, and the sheet stays
                                // open.
                                if (flag.equalsIgnoreCase("true")) {
                                    mBottomSheetDialog.dismiss();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String date = sdf.format(Calendar.getInstance().getTime());
                                    utills.sendSanitizerNotification(context);
                                    utills.LoadFragment(new DropUsageFragment2());
                                } else {
                                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            utills.stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });
        }
    }


    /**
     * Rebuilds every dot from scratch on each call. Each dot is as wide as the container's current
     * width divided by length, so 300 pixels with 3 members gives 100-pixel dots. Callers pass the
     * member count, which is at least two on the path from getMemberList.
     */
    private void addBottomDots(int currentPage, int length, LinearLayout layoutDots, Context context) {
        dots = new TextView[length];
        dots2 = new View[length];

        // Old dots are removed first, so repeated calls never stack up extra views.
        layoutDots.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots2[i] = new View(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(layoutDots.getWidth() / length, layoutDots.getHeight());

            dots2[i].setLayoutParams(lp);
            dots2[i].setBackgroundColor(context.getResources().getColor(R.color.grayc4));
            layoutDots.addView(dots2[i]);
        }

        // At position 0 the highlighted dot is chosen from currentPageMy and the last scroll
        // direction in isRight, and currentPageMy and isFirst are updated along the way. At any
        // other position the dot one past the first visible position is lit, or the last dot when
        // the first visible position is the last one.
        if (dots2.length > 0) {
            if (currentPage == 0) {
                if (currentPageMy == 1) {
                    if (isRight) {
                        dots2[1].setBackgroundColor(context.getResources().getColor(R.color.blackA8));
                    } else {
                        dots2[1].setBackgroundColor(context.getResources().getColor(R.color.blackA8));
                        if (!isFirst) {
                            currentPageMy = 0;
                        } else {
                            isFirst = false;
                        }

                    }
                } else if (currentPageMy == 0) {
                    if (isRight) {
                        dots2[0].setBackgroundColor(context.getResources().getColor(R.color.blackA8));
                        currentPageMy = 1;
                        isFirst = true;
                    } else {
                        dots2[0].setBackgroundColor(context.getResources().getColor(R.color.blackA8));
                    }
                }
            } else {
                // For positions above 0, the dot after the first visible one is lit, capped at the
                // last dot. With 3 members, position 1 lights dot 2, and position 2 also lights
                // dot 2 because min(3, 2) is 2.
                dots2[Math.min(currentPage + 1, dots2.length - 1)].setBackgroundColor(context.getResources().getColor(R.color.blackA8));
                // Reaching position 1 sets currentPageMy to 1, so the next return to position 0
                // takes the currentPageMy == 1 branch.
                if (currentPage == 1) {
                    currentPageMy = 1;
                }
            }
        }
        Log.d("MyCheck", "onScrollStateChanged: currentPage " + currentPage);
    }

    /**
     * Marks the sanitizer tab as selected and the home tab as unselected on the views passed in.
     * It changes only those two tabs, not travel or news.
     */
    public void clickOnSani(Context context, ImageView ivHome, ImageView ivSani, TextView tvHome, TextView tvSani) {
        ivHome.setImageResource(R.drawable.home_l);
        tvHome.setTextColor(context.getResources().getColor(R.color.gray_text));
        ivSani.setImageResource(R.drawable.handsanitizer);
        tvSani.setTextColor(context.getResources().getColor(R.color.black));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        preferences = new Preferences(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        stepsDataBase = new StepsDataBase(this);
        Log.d("MyCheck", "onCreate: social_id: "+preferences.getSocial_id());
        Log.d("MyCheck", "onCreate: onReceive count "+preferences.getSevenSteps());
        Log.d("MyCheck", "onCreate: else work manager "+preferences.getSixSteps());
        Log.d("MyCheck", "onCreate: setDefault  called "+preferences.getThreeSteps());
        Log.d("MyCheck", "onCreate: onReceive called at "+preferences.getTwoSteps());
        Log.d("MyCheck", "onCreate: api called at "+preferences.getOneSteps());
        Log.d("MyCheck", "onCreate: SetDefault called at "+preferences.getSetDefault());
        Log.d("MyCheck", "onCreate: Date Comp "+preferences.getDateComp());
        Log.d("MyCheck", "onCreate: setDateCompFromIf "+preferences.getDateCompFromIf());
        ivHome = findViewById(R.id.ivHome);
        ivSani = findViewById(R.id.ivSani);
        ivTravel = findViewById(R.id.ivTravel);
        iv_news = findViewById(R.id.iv_news);
        tvHome = findViewById(R.id.tvHome);
        tvSani = findViewById(R.id.tvSani);
        tvTravel = findViewById(R.id.tvTravel);
        tvNews = findViewById(R.id.tvNews);
        // Runs before marshmallowRuntimePermission, so on a first launch without permission it
        // stores the fallback values. The grant handled under code 101 calls it again.
        updateLocation();
        Date c = new Date();
        Log.d("MyCheck", "onCreate: isEmpty "+stepsDataBase.getData().isEmpty());
        statusCheck();
        // With local rows present, today's count is written into the last row when that row is for
        // today, or appended as a new row otherwise. The rows are then collected for upload.
        if (!stepsDataBase.getData().isEmpty() && stepsDataBase.getData().size() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(Calendar.getInstance().getTime());
            // Today's count is the sensor total minus the baseline, so a total of 10500 with a
            // baseline of 10000 gives 500.
            Float TodayStep = (preferences.getTotalSteps()) - preferences.getLastDateSteps();
            // Only the last row is compared with today, so the rows are expected to be stored in
            // date order.
            if (date.equalsIgnoreCase(stepsDataBase.getData().get(stepsDataBase.getData().size() - 1).getDate())) {
                //String StepsId, String date,int stepsCount
                stepsDataBase.Update(stepsDataBase.getData().get(stepsDataBase.getData().size() - 1).getStepsId(), date, utills.FloatToInt(TodayStep));
            } else {
                //String date,int stepsCount
                stepsDataBase.InsertData(date, utills.FloatToInt(TodayStep));
            }
            // Drops a row only when its date equals the date just before it, keeping the first row
            // of each run. For example, rows dated A, A, B upload as A and B. uniDate is not reset
            // first, so a leftover value from an earlier build can also drop the first row.
            List<LocalStapeToServer> stepsToUpload = new ArrayList<>();
            for (int i=0;i<stepsDataBase.getData().size();i++){
                if (!uniDate.equals(stepsDataBase.getData().get(i).getDate())){
                    stepsToUpload.add(new LocalStapeToServer(stepsDataBase.getData().get(i).getDate(),stepsDataBase.getData().get(i).getStepsCount()));
                    uniDate=stepsDataBase.getData().get(i).getDate();
                }
            }
            // The upload list is sent as JSON text. A successful reply replaces the local rows,
            // asynchronously, after this call returns.
            getStepsFromAPI(new Gson().toJson(stepsToUpload));
            Log.d("MyCheck", "onCreate: stepsDataBase " + new Gson().toJson(stepsDataBase.getData()));
        } else {
            // With no local rows, an empty string is sent, and the server's reply can then fill
            // the local table.
            getStepsFromAPI("");
            Log.d("MyCheck", "onCreate: " + new Gson().toJson(stepsDataBase.getData()));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        String pattern = "yyyy-MM-dd";
        // Produces the date as yyyy-MM-dd text, so splitting on "-" gives year, month and day in
        // that order.
        String date = String.valueOf(DateFormat.format(pattern, new Date()));
        String[] separated = date.split("-");
        String year = separated[0];
        String month = separated[1];
        String day = separated[2];
        // schedule the daily alarm for 23:50 today
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 23, 50, 0);
        // When 23:50 has already passed, the trigger time lies in the past, and AlarmManager then
        // fires the alarm right away.
        startAlert(calendar, this);
        context.startService(new Intent(context, FitService.class));

        get_Profile();

        marshmallowRuntimePermission();
        // Concatenating with "" turns a missing extra into the text "null", which never equals
        // "true".
        String is_new_register = "" + getIntent().getStringExtra("is_new_register");
        if (is_new_register.equalsIgnoreCase("true")) {
            Intent intent = new Intent(context, Account_Activty.class);
            context.startActivity(intent);
        }

        Log.d("MyCheck", "onCreate: is_new_register main " + is_new_register);

        fragmentManager_ = getSupportFragmentManager();
        fragmentTransaction_ = fragmentManager_.beginTransaction();
        // Binds to the looper onCreate runs on, which is the main thread, so the posted fragment
        // swaps run there.
        mHandler = new Handler(Looper.myLooper());
        fragmentManager_ = getSupportFragmentManager();
        // The static utills.isSenitisingScreing flag decides whether the app opens on the
        // sanitizer screen or the dashboard.
        if (utills.isSenitisingScreing) {
            currentFragment_ = new DropUsageFragment2();
            LoadFragment(currentFragment_);
        } else {
            currentFragment_ = new Fragment_Dashboard();
            LoadFragment(currentFragment_);
        }

        LinearLayout ll_home = findViewById(R.id.ll_home);
        // Each tab swaps the fragment, resets all four tabs through method_defult, and then
        // highlights itself. The highlight must come after the reset, or method_defult would
        // overwrite it.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment_ = new Fragment_Dashboard();
                LoadFragment(currentFragment_);
                method_defult();
                ivHome.setImageResource(R.drawable.home1);
                tvHome.setTextColor(getResources().getColor(R.color.black));
            }
        });
        LinearLayout ll_corona = findViewById(R.id.ll_corona);
        ll_corona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment_ = new Fragment_Covid();
                LoadFragment(currentFragment_);
                method_defult();
                iv_news.setImageResource(R.drawable.news_d);
                tvNews.setTextColor(getResources().getColor(R.color.black));
            }
        });
        LinearLayout ll_train = findViewById(R.id.ll_train);
        ll_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment_ = new Fragment_Travel();
                LoadFragment(currentFragment_);
                method_defult();
                ivTravel.setImageResource(R.drawable.travel_d);
                tvTravel.setTextColor(getResources().getColor(R.color.black));
            }
        });
        LinearLayout ll_steps = findViewById(R.id.ll_steps);
        ll_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentFragment_ = new DropUsageFragment2();
                LoadFragment(currentFragment_);
                method_defult();
                ivSani.setImageResource(R.drawable.handsanitizer);
                tvSani.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * Saves the trigger time as text in Preferences and sets a single alarm, unlike
     * startAlert(Calendar), which repeats daily. From Android M onward setExactAndAllowWhileIdle
     * lets it fire during Doze; KitKat through L use setExact, and older releases use set.
     */
    public void startAlert(Calendar calendar,Context context) {
        Log.d("setRepeatAlarm", "startAlert: onReceive "+calendar.getTime());
        preferences.setPRE_Alaram(calendar.getTime().toString());
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same request code and intent as startAlert(Calendar), so this alarm replaces
        // any alarm that overload had set.
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, MyBroadcastReceiver.class), 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    /**
     * Puts all four tabs into their unselected icons and gray text. Tab click handlers call it
     * before highlighting their own tab.
     */
    private void method_defult() {
        ivHome.setImageResource(R.drawable.home_l);
        ivSani.setImageResource(R.drawable.hand_sanitize_l);
        ivTravel.setImageResource(R.drawable.trawel);
        iv_news.setImageResource(R.drawable.news);
        tvHome.setTextColor(getResources().getColor(R.color.gray_text));
        tvNews.setTextColor(getResources().getColor(R.color.gray_text));
        tvSani.setTextColor(getResources().getColor(R.color.gray_text));
        tvTravel.setTextColor(getResources().getColor(R.color.gray_text));
    }

    /**
     * Posts sync_data with the bearer token. On a true flag it deletes every local row and
     * rebuilds the table from the server's list, taking today's count from the sensor. Offline
     * calls return without touching local rows.
     */
    private void getStepsFromAPI(String steps) {
        if (utills.isOnline(context)) {
            Log.d("getStepsFromAPI", "getStepsFromAPI: sd "+steps);
            Log.d("getStepsFromAPI", "getStepsFromAPI: API https://app.backend.example/Api/v1/sync-step-counter");
            AndroidNetworking.post(Global_Service_Api.API_sync_step_counter)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("sync_data", steps)
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("getStepsFromAPI", response);
                    try {
                        // This first parse only logs the message. If "message" is missing, the
                        // JSONException is caught and the second parse below still runs.
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        Log.d("getStepsFromAPI", "getStepsFromAPI: msg "+message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("getStepsFromAPI", "onResponse: profile " + response);
                    if (response != null && response != "") {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.d("getStepsFromAPI", "onResponse: getStepsFromAPI "+response);
                            Log.d("getStepsFromAPI", "onResponse: getStepsFromAPI "+obj);
                            String flag = obj.getString("flag");
                            if (flag.equalsIgnoreCase("true")) {
                                Gson gson = new Gson();
                                ClsApiStepsDetalisRespons clsApiStepsDietalisRespons = gson.fromJson(response, ClsApiStepsDetalisRespons.class);
                                // The flag is checked again on the Gson-parsed object. Only when
                                // both checks are true are the local rows cleared.
                                if (clsApiStepsDietalisRespons.getFlag()) {
                                    // Every row is deleted before the data list is checked, so a
                                    // true flag with null data leaves the table empty.
                                    stepsDataBase.DeleteAll();
                                    List<com.dalderen.drops.Model.StepsDataFromApi.Datum> datum = clsApiStepsDietalisRespons.getData();
                                    if (datum != null) {
                                        Collections.reverse(datum);
                                        // Reads at most eight entries, from index 7 (or the last
                                        // one, when fewer came) down to 0. Rows are inserted from
                                        // the highest index to 0, so index 0 is inserted last and
                                        // becomes the last local row. After the reverse, index 0
                                        // is the entry the server listed last, and it takes
                                        // today's count from the sensor instead of the server's
                                        // value.
                                        for (int i = Math.min(7, datum.size() - 1); i >= 0; i--) {
                                            //String date,int stepsCount
                                            if (i == 0) {
                                                //Get Today's Step
                                                Float TodayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
                                                // The total falls below the baseline when the step
                                                // counter restarts from zero after a reboot. For
                                                // example, a total of 300 against a baseline of
                                                // 10000 gives -9700, which is stored as 0.
                                                if (TodayStep < 0) {
                                                    stepsDataBase.InsertData(datum.get(i).getDate(),0);
                                                    preferences.setTodaySteps(0f);
                                                } else {
                                                    stepsDataBase.InsertData(datum.get(i).getDate(), utills.FloatToInt(TodayStep));
                                                    preferences.setTodaySteps(TodayStep);
                                                }

                                            } else {
                                                // Every day except today takes the server's count
                                                // unchanged.
                                                stepsDataBase.InsertData(datum.get(i).getDate(), datum.get(i).getSteps());
                                            }
                                        }
                                        Log.d("getStepsFromAPI", "onResponse: DB API " + new Gson().toJson(stepsDataBase.getData()));
                                    }
                                } else {
                                    Toast.makeText(context, "" + clsApiStepsDietalisRespons.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("getStepsFromAPI", anError.toString());
                    // Request failures show the library's error detail as a toast; local rows are
                    // left as they were.
                    Toast.makeText(context, ""+anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                }
            });
            // The request is asynchronous, so this logs the rows as they were before any reply
            // arrives.
            Log.d("MyCheck", "onCreate: " + new Gson().toJson(stepsDataBase.getData()));
        }
    }

    /**
     * Posts the swap to mHandler, so the transaction commits after the current work on that looper
     * finishes. replace is committed without addToBackStack, so fragments loaded here add no
     * back-stack entries.
     */
    public void LoadFragment(Fragment fragment) {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                getSupportFragmentManager().beginTransaction().replace(R.id.fmFragment, fragment).commit();
            }
        };

        mHandler.post(mPendingRunnable);
    }

    /**
     * Set by the first back press when the back stack is empty, and cleared 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Pops back-stack entries while any exist; with none left, a second press within two
        // seconds leaves the activity.
        Log.e("onBackPressed", "" + fragmentManager_.getBackStackEntryCount());
        if (fragmentManager_.getBackStackEntryCount() > 1) {
            try {
                // popBackStack is asynchronous, so the count read next still includes the top
                // entry. The inclusive pop then targets that same entry, and
                // executePendingTransactions runs both queued pops at once.
                fragmentManager_.popBackStack();
                FragmentManager.BackStackEntry first = getSupportFragmentManager().getBackStackEntryAt(fragmentManager_.getBackStackEntryCount() - 1);
                getSupportFragmentManager().popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (fragmentManager_.getBackStackEntryCount() == 1) {
            try {
                fragmentManager_.popBackStack();
                // With exactly one entry, index 0 is the top entry, so both queued pops aim at it.
                FragmentManager.BackStackEntry first = getSupportFragmentManager().getBackStackEntryAt(0);
                getSupportFragmentManager().popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        } else {
            // A second press while the flag is still set reaches super.onBackPressed, which leaves
            // the activity. The lines after it still run.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            }
            doubleBackToExitPressedOnce = true;
            // getFragmentManager is the framework fragment manager, separate from the support
            // manager used everywhere else in this class.
            getFragmentManager().popBackStack();
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // A Handler built with no arguments uses the current thread's looper, which here is
            // the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Fetches the profile and copies eight fields into Preferences as text. When the flag is not
     * true and the code is "999", the activity finishes and the login screen opens. Offline calls
     * and request errors change nothing.
     */
    public void get_Profile() {
        if (utills.isOnline(context)) {
            AndroidNetworking.get(Global_Service_Api.API_get_customer_profile)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("customer_profile", response);
                    Log.d("MyCheck", "onResponse: profile " + response);
                    Log.d("MyCheck", "onResponse: profile " + response);
                    if (response != null && response != "") {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String msg = obj.getString("message");
                            String flag = obj.getString("flag");
                            if (flag.equalsIgnoreCase("true")) {
                                JSONObject jsonObject = obj.getJSONObject("data");
                                // All eight values are read before any preference is written, so a
                                // missing key throws and saves none of them. A JSON null is stored
                                // as the text "null".
                                String first_name = "" + jsonObject.get("first_name");
                                String last_name = "" + jsonObject.get("last_name");
                                String email = "" + jsonObject.get("email");
                                String mobile = "" + jsonObject.get("mobile");
                                String profile_pic = "" + jsonObject.get("profile_pic");
                                String created_at = "" + jsonObject.get("created_at");
                                String step_goal = "" + jsonObject.get("step_goal");
                                String weather_type = "" + jsonObject.get("weather_type");
                                preferences.setPRE_FirstName("" + first_name);
                                preferences.setPRE_LastName("" + last_name);
                                preferences.setPRE_Email("" + email);
                                preferences.setMobile("" + mobile);
                                preferences.setPRE_profile_pic("" + profile_pic);
                                preferences.setPRE_profile_pic("" + profile_pic);
                                preferences.setPRE_setcreated_at("" + created_at);
                                preferences.setweather_type("" + weather_type);
                                preferences.setstep_goal("" + step_goal);
                            } else if (obj.getString("code").equalsIgnoreCase("999")) {
                                finish();
                                Intent intent = new Intent(context, Login_Activty.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    Log.d("API", anError.toString());
                }
            });
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The float passes through String and back unchanged, so the stored total equals the
        // sensor value.
        preferences.setTotalSteps(Float.parseFloat(String.valueOf(sensorEvent.values[0])));
        utills.totalStepsCheck(preferences);
        StepsDataBase db = new StepsDataBase(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(Calendar.getInstance().getTime());
        // On the very first event, the baseline is set to the current total, so today's count
        // starts at 0 rather than at all steps since boot.
        if (preferences.getIsFirstTime()) {
            preferences.setLastDateSteps(preferences.getTotalSteps());
            Log.d("MyCheck", "startAlert: last f "+preferences.getLastDateSteps());
            Log.d("MyCheck", "startAlert: total f "+preferences.getTotalSteps());
            preferences.setIsFirstTime(false);
        }
        // A total of 10500 with a baseline of 10000 gives 500 for today.
        Float TodayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
        Log.d("MyCheck", "onSensorChanged: TodayStep MA " + TodayStep);
        // Only updates a row that already carries today's date. Rows for a new day come from
        // onCreate, MainWorker or getStepsFromAPI.
        if (!db.getData().isEmpty() && date.equals(db.getData().get(db.getData().size() - 1).getDate())) {
            Log.d("MyCheck", "onSensorChanged: today " + date +" size()-1).getDate() "+db.getData().get(db.getData().size() - 1).getDate());
            if (date.equalsIgnoreCase(stepsDataBase.getData().get(stepsDataBase.getData().size() - 1).getDate())) {
                //String StepsId, String date,int stepsCount
                stepsDataBase.Update(stepsDataBase.getData().get(stepsDataBase.getData().size() - 1).getStepsId(), date, utills.FloatToInt(TodayStep));
            } else {
                //String date,int stepsCount
                stepsDataBase.InsertData(date, utills.FloatToInt(TodayStep));
            }
        }
        // Unlike the server-sync path, there is no clamp at zero here, so a total below the
        // baseline stores a negative count.
        preferences.setTodaySteps(preferences.getTotalSteps() - preferences.getLastDateSteps());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    // Stores today's steps locally and syncs the stored steps with the server
    public class MainWorker extends Worker {
        public MainWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @Override
        public ListenableWorker.Result doWork() {
            // With no local rows, a server fetch alone fills the table.
            if (stepsDataBase.getData().isEmpty()) {
                getStepsFromAPI("");
                Log.d("MyCheck", "onCreate: " + new Gson().toJson(stepsDataBase.getData()));
            } else {
                // Repeats onCreate's step bookkeeping. As an inner class it reads and writes the
                // activity's stepsDataBase, preferences, uniDate and context.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(Calendar.getInstance().getTime());
                Float TodayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
                if (date.equalsIgnoreCase(stepsDataBase.getData().get(stepsDataBase.getData().size() - 1).getDate())) {
                    //String StepsId, String date,int stepsCount
                    stepsDataBase.Update(stepsDataBase.getData().get(stepsDataBase.getData().size() - 1).getStepsId(), date, utills.FloatToInt(TodayStep));
                } else {
                    //String date,int stepsCount
                    stepsDataBase.InsertData(date, utills.FloatToInt(TodayStep));
                }
                List<LocalStapeToServer> stepsToUpload = new ArrayList<>();
                for (int i=0;i<stepsDataBase.getData().size();i++){
                    if (!uniDate.equals(stepsDataBase.getData().get(i).getDate())){
                        stepsToUpload.add(new LocalStapeToServer(stepsDataBase.getData().get(i).getDate(),stepsDataBase.getData().get(i).getStepsCount()));
                        uniDate=stepsDataBase.getData().get(i).getDate();
                    }
                }
                // The upload is asynchronous, so doWork finishes before the server replies.
                getStepsFromAPI(new Gson().toJson(stepsToUpload));
                Log.d("MyCheck", "onCreate: stepsDataBase " + new Gson().toJson(stepsDataBase.getData()));
            }
            // Reports success whether or not the sync worked, because the reply has not arrived
            // yet.
            return ListenableWorker.Result.success();
        }
    }
}
