/*
 * Shows a dashboard of greeting, weather, step progress, drops usage and rail line status, filled
 * from network replies. onCreateView binds the views, starts a profile request and then
 * get_weather. A successful weather reply calls get_travel and builds the three ViewPagers through
 * HomeViewPagerAdapter, and the addBottomDots methods draw each pager's page indicator. City and
 * coordinates live in static fields on utills: updateLocation writes them, and get_weather reads
 * them and may replace them with London defaults. The profile, step goal, weather unit and step
 * counts are kept in Preferences, so onResume can rebuild the step pager without a new request.
 */
package com.dalderen.drops.Fragment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Activity.Login_Activty;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.Weather_Activty;
import com.dalderen.drops.Adpter.Adapter_details_list;
import com.dalderen.drops.Adpter.HomeViewPagerAdapter;
import com.dalderen.drops.Alarm.NotificationReceiver;
import com.dalderen.drops.Model.Home2.Data;
import com.dalderen.drops.Model.Home2.ModelHomeResponse;
import com.dalderen.drops.Model.Home2.UpcomingForecast.UpcomingForecast;
import com.dalderen.drops.Model.Home2.current_forecastStr.CurrentForecast;
import com.dalderen.drops.Model.Model_Train.ModelTrain_Data;
import com.dalderen.drops.Model.Model_Train.ModelTrain_LineStatus;
import com.dalderen.drops.Model.Model_Train.ModelTrain_Response;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.GPSTracker;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as both HomeViewPagerAdapter listeners when it builds the drops
 * pager, so taps on that pager reach onIconClick and onIconClick2.
 */
public class Fragment_Dashboard extends Fragment implements HomeViewPagerAdapter.OnClickListener,
        HomeViewPagerAdapter.OnClickListener2 {
    /**
     * Set from getActivity in onCreateView and used for loaders, toasts, dot views and colours, so
     * it is null until onCreateView has run.
     */
    private Context context;
    /**
     * These views are bound in onCreateView, and the network callbacks write into them later.
     */
    LinearLayout llGoodServices, llHome, llTrain, llWind;
    ImageView ivGoodServices, ivWind, ivCloud, iv_train;
    TextView tv1, tv5, tvGM, tvWind, tvHumidity, tv_steps, tv_cityname, tv_temp, tv_desirption, tv_services, tv_smog, tv_number_week, tvSteps, tvPer;
    RecyclerView rvGood;
    ImageView iv_weather_icon;
    Preferences preferences;
    LocationManager lm;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    LinearLayout llLastSenitazer, ll_train_path;
    private ViewPager viewPager;
    private ViewPager view_pager2;
    private ViewPager view_pager3;
    TextView tv_name;
    /**
     * Holds the loader last returned by utills.startLoader. get_weather and get_travel2 each
     * overwrite it, and the callbacks close whichever dialog it holds when they run, including
     * get_travel, which never opens one itself.
     */
    Dialog progressDialog = null;
    ProgressBar progressBar2;

    /**
     * Kept from the most recent sendStapeNotification call.
     */
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    /**
     * Schedules a broadcast to NotificationReceiver at the current time, so it fires at once.
     * Because request code 1 and an equal intent are used every time, each call gets the same
     * PendingIntent, and AlarmManager replaces any pending alarm for it instead of adding another.
     * The version checks pick the exact-timing call each platform offers:
     * setExactAndAllowWhileIdle from API 23 on, setExact from API 19, and plain set below that.
     */
    public void sendStapeNotification() {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntent);
        }
    }

    /**
     * Copies city, longitude and latitude from GPSTracker into the static utills fields. This only
     * happens when fine location permission is granted and tracking is enabled; otherwise the
     * previous values stay as they are. Each read has its own try, so a failure in one read does
     * not lose the others.
     */
    private void updateLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                GPSTracker gpsTracker = new GPSTracker(getActivity());
                if (gpsTracker.getIsGPSTrackingEnabled()) {
                    String city = "";
                    String longitude = "", latitude = "";

                    try {
                        // Prefixing with an empty string turns a null result into the text "null".
                        // The checks further down reject that text so it is never stored.
                        city = "" + gpsTracker.getLocality(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        longitude = "" + gpsTracker.getLongitude();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        latitude = "" + gpsTracker.getLatitude();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logged at error level so the read values appear together in the log,
                    // whatever their outcome.
                    Log.e("cll_", city + " , " + longitude + " , " + latitude);
                    // A read that threw leaves its value as the empty string, and that still
                    // passes this check and is copied. get_weather later treats an empty city as
                    // missing and applies its default.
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
    }

    /**
     * Only the GPS provider is checked, so the prompt appears even when network location is on.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }

    /**
     * The dialog is not cancelable, so the back key cannot close it and the user has to pick a
     * button. Yes opens the system location settings screen, and No only closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void turnGPSOn() {
        // Reads the list of allowed location providers from secure settings and looks for "gps" in
        // it.
        String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) { //if gps is disabled
            // When GPS is not listed, a broadcast is sent to the settings app's widget provider
            // with the category and data shown.
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            context.sendBroadcast(poke);
        }
    }

    /**
     * The order of steps matters. context and preferences are set before get_Profile and
     * get_weather, which both read them, and get_weather comes last so every view its callback
     * writes is already bound. The layout arrays are also assigned before any addBottomDots call,
     * since those calls read the array lengths.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        context = getActivity();

        preferences = new Preferences(getActivity());
        // The profile reply arrives later, in its callback, which stores the fields in Preferences
        // and updates tv_name.
        get_Profile();

        ImageView iv_more = view.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overflow icon hands the context to utills.method_more.
                utills.method_more(context);
            }
        });

        tv_steps = view.findViewById(R.id.tv_steps);
        tvSteps = view.findViewById(R.id.tvSteps);
        tv5 = view.findViewById(R.id.tv5);
        rvGood = view.findViewById(R.id.rvGood);
        tvGM = view.findViewById(R.id.tvGM);
        llGoodServices = view.findViewById(R.id.llGoodServices);
        llHome = view.findViewById(R.id.llHome);
        ivGoodServices = view.findViewById(R.id.ivGoodServices);
        ivCloud = view.findViewById(R.id.ivCloud);
        ivWind = view.findViewById(R.id.ivWind);
        llLastSenitazer = view.findViewById(R.id.llLastSenitazer);
        tv_temp = view.findViewById(R.id.tv_temp);
        llWind = view.findViewById(R.id.llWind);
        tvWind = view.findViewById(R.id.tvWind);
        tvHumidity = view.findViewById(R.id.tvHumidity);
        tv_desirption = view.findViewById(R.id.tv_desirption);
        iv_weather_icon = view.findViewById(R.id.iv_weather_icon);
        tv_services = view.findViewById(R.id.tv_services);
        iv_train = view.findViewById(R.id.iv_train);
        ll_train_path = view.findViewById(R.id.ll_train_path);
        llTrain = view.findViewById(R.id.llTrain);


        // The wind icon and the cloud icon both open Weather_Activty.
        ivWind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        Weather_Activty.class));
            }
        });
        ivCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        Weather_Activty.class));
            }
        });
        // The greeting text comes from utills.getGreeting.
        tvGM.setText(utills.getGreeting());
        tv_cityname = view.findViewById(R.id.tv_cityname);
        // Shows the last known city straight away. The get_weather reply writes the label again,
        // possibly with the London default.
        tv_cityname.setText("" + utills.city);
        // The line list is vertical and gets its adapter only when get_travel2 succeeds.
        rvGood.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The services icon, the services label and the train row all do the same thing: hide the
        // home and wind sections, show the line list, and fetch it with a loader through
        // get_travel2.
        ivGoodServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llHome.setVisibility(View.GONE);
                llWind.setVisibility(View.GONE);
                llGoodServices.setVisibility(View.VISIBLE);
                get_travel2();
            }
        });

        tv_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llHome.setVisibility(View.GONE);
                llWind.setVisibility(View.GONE);
                llGoodServices.setVisibility(View.VISIBLE);
                get_travel2();
            }
        });


        llTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llHome.setVisibility(View.GONE);
                llWind.setVisibility(View.GONE);
                llGoodServices.setVisibility(View.VISIBLE);
                get_travel2();
            }
        });

        viewPager = view.findViewById(R.id.view_pager);
        dotsLayout = view.findViewById(R.id.layoutDots);

        view_pager2 = view.findViewById(R.id.view_pager2);
        layoutDots2 = view.findViewById(R.id.layoutDots2);
        view_pager3 = view.findViewById(R.id.view_pager3);
        layoutDots3 = view.findViewById(R.id.layoutDots3);
        // There are three weather pages. Each array's length sets both the page count and the
        // number of indicator dots.
        layouts = new int[]{
                R.layout.temp_view,
                R.layout.wind_view,
                R.layout.cloud_view};

        // There are two drops pages: the sanitiser page and the daily drops usage page.
        layouts2 = new int[]{
                R.layout.sanitise_view,
                R.layout.today_drop_view};

        // The step pager has two pages that share one layout.
        layouts3 = new int[]{
                R.layout.step_view,
                R.layout.step_view};
        // The listeners only redraw each pager's dots when a page is selected.
        view_pager3.addOnPageChangeListener(viewPagerPageChangeListener3);
        view_pager2.addOnPageChangeListener(viewPagerPageChangeListener2);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        tv_name = view.findViewById(R.id.tv_name);
        tv1 = view.findViewById(R.id.tv1);
        // The name row is hidden when the stored first name is empty or is the text "null", which
        // is what "" + null writes when a profile field is missing.
        if (!preferences.getPRE_FirstName().equals("") && !preferences.getPRE_FirstName().equals("null")) {
            tv_name.setText("" + preferences.getPRE_FirstName());
        } else {
            tv_name.setVisibility(View.GONE);
        }

        iv_weather_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utills.method_Fragment(context, "weather");
            }
        });

        LinearLayout ll_steps = view.findViewById(R.id.ll_steps);
        LinearLayout ll_steps_d = view.findViewById(R.id.ll_steps_d);
        // Tapping the step pager opens the "steps" fragment through utills.method_Fragment.
        view_pager3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utills.method_Fragment(context, "steps");
            }
        });
        ll_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The weather request runs last, after every view and layout array it depends on is ready.
        get_weather();
        return view;
    }

    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Selecting a page repaints the weather pager's dots with that page highlighted. The
        // scroll callbacks do nothing.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    ViewPager.OnPageChangeListener viewPagerPageChangeListener2 = new ViewPager.OnPageChangeListener() {

        // Selecting a page repaints the drops pager's dots.
        @Override
        public void onPageSelected(int position) {
            addBottomDots2(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    ViewPager.OnPageChangeListener viewPagerPageChangeListener3 = new ViewPager.OnPageChangeListener() {

        // Selecting a page repaints the step pager's dots.
        @Override
        public void onPageSelected(int position) {
            addBottomDots3(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    // adding bottom dots
    private TextView[] dots, dots2, dots3;
    /**
     * A new adapter is built for each pager every time a weather reply arrives, and onResume
     * builds one for the step pager.
     */
    private HomeViewPagerAdapter myViewPagerAdapter, myViewPagerAdapter2, myViewPagerAdapter3;
    /**
     * The containers the dot views are added to, bound in onCreateView.
     */
    private LinearLayout dotsLayout, layoutDots2, layoutDots3;

    /**
     * Set once in onCreateView, and their lengths decide the dot counts.
     */
    private int[] layouts, layouts2, layouts3;

    /**
     * Rebuilds the step pager's indicator from scratch. It makes one dot view per page in light
     * gray and then darkens the dot for currentPage. For example, with two pages and currentPage
     * 1, two dots are drawn and the second is dark. currentPage has to be less than the page
     * count. When the array is empty, the container is left as it is.
     */
    private void addBottomDots3(int currentPage) {
        dots3 = new TextView[layouts3.length];
        if (layouts3.length != 0) {
            // Old dots are removed first so that repeated calls do not stack extra dots.
            layoutDots3.removeAllViews();
            for (int i = 0; i < dots3.length; i++) {
                dots3[i] = new TextView(context);
                dots3[i].setText(Html.fromHtml("&#8226;"));
                dots3[i].setTextSize(25);
                dots3[i].setPadding(5, 5, 5, 5);
                dots3[i].setTextColor(context.getResources().getColor(R.color.grayc4light));
                layoutDots3.addView(dots3[i]);
            }
            if (dots3.length > 0) {
                dots3[currentPage].setTextColor(context.getResources().getColor(R.color.grayc4));
            }
        }
    }

    /**
     * Works the same way as addBottomDots3, but for the drops pager and its two pages.
     */
    private void addBottomDots2(int currentPage) {
        dots2 = new TextView[layouts2.length];
        if (layouts2.length != 0) {
            layoutDots2.removeAllViews();
            for (int i = 0; i < dots2.length; i++) {
                dots2[i] = new TextView(context);
                dots2[i].setText(Html.fromHtml("&#8226;"));
                dots2[i].setTextSize(25);
                dots2[i].setPadding(5, 5, 5, 5);
                dots2[i].setTextColor(context.getResources().getColor(R.color.grayc4light));
                layoutDots2.addView(dots2[i]);
            }
            if (dots2.length > 0) {
                dots2[currentPage].setTextColor(context.getResources().getColor(R.color.grayc4));
            }
        }
    }

    /**
     * Works the same way for the weather pager, except that the container is cleared even when
     * there are no pages.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        if (layouts.length != 0) {
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(context);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(25);
                dots[i].setPadding(5, 5, 5, 5);
                dots[i].setTextColor(context.getResources().getColor(R.color.grayc4light));
                dotsLayout.addView(dots[i]);
            }
        }
        // With three pages and currentPage 0, the first of three dots is dark.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(context.getResources().getColor(R.color.grayc4));
        }
    }

    /**
     * Does nothing while offline, so no loader appears. Otherwise it shows a loader, posts the
     * listed modes with the stored bearer token, and on a "true" flag fills rvGood with an
     * Adapter_details_list of the parsed lines. Any other flag, missing data, or a JSON error
     * leaves the list as it was, and errors are only logged.
     */
    public void get_travel2() {
        if (utills.isOnline(context)) {

            progressDialog = utills.startLoader(context);

            AndroidNetworking.post(Global_Service_Api.API_get_line_mode_status)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("modes", "tube,overground,dlr,tflrail")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is closed first so it goes away whatever the reply
                            // contains.
                            utills.stopLoader(progressDialog);
                            Log.e("line_mode_status", response);
                            if (response == null || response == "") {
                            } else {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // getString throws when the key is absent, so a reply without
                                    // "message" or "flag" ends in the catch and nothing is shown.
                                    jsonObj.getString("message");
                                    String flage = jsonObj.getString("flag");
                                    if (flage.equalsIgnoreCase("true")) {

                                        List<ModelTrain_Data> array = new ArrayList<>();
                                        // Gson parses the whole reply into ModelTrain_Response,
                                        // and its data list feeds the adapter directly.
                                        ModelTrain_Response model = new Gson().fromJson(response,
                                                ModelTrain_Response.class);

                                        if (model.getData() != null) {
                                            array = model.getData();

                                            Adapter_details_list lineAdpter = new Adapter_details_list(context, array);
                                            rvGood.setAdapter(lineAdpter);

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A failed request also closes the loader, so it never stays on
                            // screen.
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    /**
     * Does nothing while offline. It fills in the London defaults when the city is missing, then
     * posts latitude, longitude and city. On a "true" flag it starts get_travel and fills the
     * weather, drops and step pagers. On any other flag it shows the message and resets the
     * location to London, so the next call sends the defaults.
     */
    public void get_weather() {
        if (utills.isOnline(context)) {
            Log.d("API_new_dashboard", "get_weather: latitude " + utills.latitude + " longitude "
                    + utills.longitude + " city " + utills.city);
            // A null city, an empty city, or the text "null" all count as unknown. In each case
            // all three fields are replaced together so that the city and the coordinates match.
            if (utills.city != null) {
                if (utills.city.equalsIgnoreCase("null") || utills.city.equalsIgnoreCase("")) {
                    utills.city = "London";
                    utills.longitude = "-0.1278";
                    utills.latitude = "51.5074";
                }
            } else {
                utills.city = "London";
                utills.longitude = "-0.1278";
                utills.latitude = "51.5074";
            }

            progressDialog = utills.startLoader(context);
            // The coordinates go out as text, built by prefixing an empty string.
            AndroidNetworking.post(Global_Service_Api.API_new_dashboard)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("latitude", "" + utills.latitude)
                    .addBodyParameter("longitude", "" + utills.longitude)
                    .addBodyParameter("city", "" + utills.city)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("API_new_dashboard", response);
                            // The city label is updated before parsing, so it shows the city that
                            // was sent even when the reply cannot be used.
                            tv_cityname.setText("" + utills.city);
                            if (response == null || response == "") {
                            } else {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // Read before the flag is checked because the toast in the
                                    // failure branch needs it. A missing key ends in the catch.
                                    String message = jsonObj.getString("message");
                                    final String flage = jsonObj.getString("flag");
                                    if (flage.equalsIgnoreCase("true")) {
                                        // The rail summary request starts before this reply is
                                        // parsed. Its callback also closes progressDialog.
                                        get_travel();
                                        ModelHomeResponse model = new Gson().fromJson(response,
                                                ModelHomeResponse.class);

                                        if (model.getData() != null) {
                                            Data model_data = model.getData();
                                            // Wind, cloud, steps, drops, step goal and current
                                            // temperature are only updated when a current forecast
                                            // is present.
                                            if (model.getData().getCurrentWeather().getCurrentForecast() != null) {
                                                CurrentForecast currentForecast = model.getData().getCurrentWeather().getCurrentForecast();
                                                Log.d("API_current_weather", "onResponse: " + "currentForecast" + new Gson().toJson(currentForecast));
                                                // The humidity label is filled with the forecast's
                                                // cloud value followed by a percent sign.
                                                tvWind.setText(currentForecast.getWindMph() + " mph");
                                                tvHumidity.setText(currentForecast.getCloud() + "%");

                                                // Today's steps are the counter total minus the
                                                // total saved at the last date change. For example,
                                                // 12,400 − 10,000 gives 2,400. The stored value is
                                                // only replaced when this result, truncated to an
                                                // int, is larger, so a smaller reading never lowers
                                                // it.
                                                Float todaySteps = preferences.getTotalSteps() - preferences.getLastDateSteps();

                                                if (utills.FloatToInt(todaySteps) > preferences.getTodaySteps()) {
                                                    preferences.setTodaySteps(todaySteps);
                                                }

                                                // The dots are reset to the first page before the
                                                // new adapter is set. Mode 2 gets the day's drops
                                                // usage as text and this fragment as both click
                                                // listeners.
                                                addBottomDots2(0);
                                                myViewPagerAdapter2 = new HomeViewPagerAdapter(getActivity(), layouts2, 2, model_data.getTodayDropsUsage().toString(), Fragment_Dashboard.this, Fragment_Dashboard.this);
                                                view_pager2.setAdapter(myViewPagerAdapter2);

                                                // Progress is a whole-number percentage, and integer
                                                // division truncates it. For example, 2,500 steps
                                                // against an 8,000 goal gives 250,000 / 8,000 = 31.
                                                // The goal must arrive as integer text for parseInt.
                                                // A goal of 0 shows no progress.
                                                int progress = model_data.getStepGoal() == 0 ? 0 : utills.FloatToInt(preferences.getTodaySteps()) * 100 / Integer.parseInt(model_data.getStepGoal().toString());
                                                Log.d("MyCheck", "onResponse: progress" + " " + progress);

                                                // Converts today's stored steps to miles through
                                                // utills.stepsToMile for the step page.
                                                double stepMiles = utills.stepsToMile(preferences.getTodaySteps());
                                                utills.stepsToMile(Float.parseFloat(model_data.getStepGoal().toString()));
                                                // Saving the goal lets onResume work out progress
                                                // later without a new request.
                                                preferences.set_step_goal(model_data.getStepGoal());

                                                addBottomDots3(0);
                                                // A notification is sent only when the step-goal
                                                // setting is on, today's notify flag is not yet set,
                                                // and the stored steps have reached the goal. For
                                                // example, 10,200 steps against a goal of 10,000
                                                // triggers it.
                                                if (preferences.getStepGoal() && !preferences.getTodayStepGoalNotify() && preferences.getTodaySteps().intValue() >= model_data.getStepGoal().intValue()) {
                                                    sendStapeNotification();
                                                }

                                                // Mode 3 gets today's steps, the goal, the miles and
                                                // the whole-number percent as the step page
                                                // contents.
                                                myViewPagerAdapter3 = new HomeViewPagerAdapter(getActivity(), layouts3, 3,
                                                        preferences.getTodaySteps().toString(),
                                                        model_data.getStepGoal().toString(),
                                                        String.valueOf(stepMiles), progress);
                                                view_pager3.setAdapter(myViewPagerAdapter3);
                                                // Only weather_type "1" shows Celsius. Any other
                                                // stored value, including "null", shows Fahrenheit.
                                                if (preferences.getweather_type().equals("1")) {
                                                    tv_temp.setText(currentForecast.getTempC() + "\u00B0C");
                                                } else {
                                                    tv_temp.setText(currentForecast.getTempF() + "\u00B0F");
                                                }
                                                String weatherDescription = "" + currentForecast.getCondition().getText();
                                                // Capitalises only the first letter, so "light rain"
                                                // becomes "Light rain".
                                                weatherDescription = weatherDescription.substring(0, 1).toUpperCase() + weatherDescription.substring(1);
                                                tv_desirption.setText(weatherDescription);
                                                // utills.weather_icon turns the condition code,
                                                // passed as text, into a drawable resource that
                                                // Glide then loads into the icon.
                                                int image = utills.weather_icon("" + model_data.getCurrentWeather().getCurrentForecast().getCondition().getCode());
                                                Glide.with(context)
                                                        .load(image)
                                                        .into(iv_weather_icon);
                                            }
                                            model_data.getAirPollution().getAirpollutionResult().intValue();


                                            // Stores the day's drops usage in Preferences.
                                            preferences.set_today_drops_usage(model_data.getTodayDropsUsage());

                                            // The second entry of the upcoming list, at index 1,
                                            // supplies every value on the weather pager.
                                            List<UpcomingForecast> dailyReportsList = model.getData().getCurrentWeather().getUpcomingForecast();
                                            if (dailyReportsList != null) {

                                                Log.d("MyCheck", "onResponse: dailyReportsList " + new Gson().toJson(dailyReportsList));
                                                int weatherId = utills.weather_icon("" + dailyReportsList.get(1).getDay().getCondition().getCode());
                                                // The entry's epoch value is rounded and turned into
                                                // display text by utills.getDateFromTimeStamp.
                                                String formateDate = utills.getDateFromTimeStamp(String.valueOf(Math.round(dailyReportsList.get(1).getDateEpoch().intValue())));
                                                String temperature;
                                                // Uses the same unit rule as the current
                                                // temperature: "1" gives the Celsius average,
                                                // anything else the Fahrenheit average.
                                                if (preferences.getweather_type().equals("1")) {
                                                    if (dailyReportsList.get(1).getDay().getAvgtempC() != 0.0) {
                                                        temperature = dailyReportsList.get(1).getDay().getAvgtempC() + "\u00B0C";
                                                    } else {
                                                        temperature = dailyReportsList.get(1).getDay().getAvgtempC() + "\u00B0C";
                                                    }

                                                } else {

                                                    if (dailyReportsList.get(1).getDay().getAvgtempF() != 0.0) {
                                                        temperature = dailyReportsList.get(1).getDay().getAvgtempF() + "\u00B0F";
                                                    } else {
                                                        temperature = dailyReportsList.get(1).getDay().getAvgtempF() + "\u00B0F";
                                                    }


                                                }

                                                // The weather pager's dots are reset to the first
                                                // page before its adapter is replaced.
                                                addBottomDots(0);
                                                // The cloud value is taken from the hour given by
                                                // utills.getHour only when the entry holds at least
                                                // 24 hourly items. With fewer items, "0" is passed
                                                // instead. Mode 1 also receives the maximum wind,
                                                // the temperature text, the date and the icon.
                                                if (dailyReportsList.get(1).getHour().size() >= 24) {
                                                    myViewPagerAdapter = new HomeViewPagerAdapter(getActivity(), layouts, 1,
                                                            dailyReportsList.get(1).getDay().getMaxwindMph().toString(),
                                                            dailyReportsList.get(1).getHour().get(utills.getHour()).getCloud().toString(),
                                                            temperature, formateDate, weatherId);
                                                    viewPager.setAdapter(myViewPagerAdapter);
                                                } else {
                                                    myViewPagerAdapter = new HomeViewPagerAdapter(getActivity(), layouts, 1,
                                                            dailyReportsList.get(1).getDay().getMaxwindMph().toString(),
                                                            "0",
                                                            temperature, formateDate, weatherId);
                                                    viewPager.setAdapter(myViewPagerAdapter);
                                                }
                                            }
                                        }
                                    } else {
                                        // A reply whose flag is not "true" shows its message and
                                        // resets the shared location, so the next get_weather
                                        // sends the London defaults.
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        utills.city = "London";
                                        utills.longitude = "-0.1278";
                                        utills.latitude = "51.5074";

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A failed request closes the loader and logs the error, and the views
                            // keep their earlier values.
                            utills.stopLoader(progressDialog);
                            Log.d("API_new_dashboard", error.toString());
                        }
                    });
        }
    }

    /**
     * Picks the icon drawable for a numeric condition id, using the groups labelled in the
     * comments. Any id not listed falls to the same sunny image as 800.
     */
    private void setIcon(Integer conditionId) {
        Log.d("MyCheck", "setIcon: " + conditionId);
        if (conditionId == 300 || conditionId == 301 || conditionId == 302 || conditionId == 310 || conditionId == 311 || conditionId == 312 || conditionId == 313 || conditionId == 314 || conditionId == 321) {
            //drizzle
            iv_weather_icon.setImageResource(R.drawable.rain);
        } else if (conditionId == 500 || conditionId == 501 || conditionId == 502 || conditionId == 503 || conditionId == 504 || conditionId == 520 || conditionId == 521 || conditionId == 522 || conditionId == 531) {
            //rain
            iv_weather_icon.setImageResource(R.drawable.heavy_rain);
        } else if (conditionId == 511 || conditionId == 200 || conditionId == 201 || conditionId == 210 || conditionId == 212 || conditionId == 221 || conditionId == 230 || conditionId == 231 || conditionId == 232) {
            iv_weather_icon.setImageResource(R.drawable.stormy);
        } else if (conditionId == 202 || conditionId == 211) {
            iv_weather_icon.setImageResource(R.drawable.thunderstorm);
        } else if (conditionId == 800) {
            //clear sky
            iv_weather_icon.setImageResource(R.drawable.sunny);
        } else if (conditionId == 801) {
            //few clouds
            iv_weather_icon.setImageResource(R.drawable.clear_sky);
        } else if (conditionId == 802) {
            //scattered clouds
            iv_weather_icon.setImageResource(R.drawable.wc);
        } else if (conditionId == 803 || conditionId == 804) {
            //clouds
            iv_weather_icon.setImageResource(R.drawable.cloudy2);
        } else if (conditionId == 741) {
            //fog
            iv_weather_icon.setImageResource(R.drawable.fog);
        } else {
            iv_weather_icon.setImageResource(R.drawable.sunny);
        }
    }

    //----------------profile api calling--------------
    public void get_Profile() {
        // Fetches the profile with a GET request and no loader, and does nothing while offline.
        if (utills.isOnline(context)) {
            AndroidNetworking.get(Global_Service_Api.API_get_customer_profile)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())

                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("customer_profile", response);
                            if (response == null || response == "") {
                            } else {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    String message = jsonObj.getString("message");
                                    String flage = jsonObj.getString("flag");
                                    // On a "true" flag, the name, email, mobile, weather type and
                                    // step goal are saved in Preferences and the name row is
                                    // refreshed.
                                    if (flage.equalsIgnoreCase("true")) {

                                        JSONObject profileData = jsonObj.getJSONObject("data");

                                        // "" + get() turns a JSON null into the text "null", which
                                        // is why the name checks reject "null" as well as "".
                                        String first_name = "" + profileData.get("first_name");
                                        String last_name = "" + profileData.get("last_name");
                                        preferences.setPRE_FirstName("" + first_name);
                                        preferences.setPRE_LastName("" + last_name);
                                        String email = "" + profileData.get("email");
                                        String phone = "" + profileData.get("mobile");
                                        String step_goal = "" + profileData.get("step_goal");
                                        String weather_type = "" + profileData.get("weather_type");
                                        preferences.setPRE_Email("" + email);
                                        preferences.setMobile("" + phone);
                                        Log.d("CheckWeather", "onResponse: profilt " + weather_type);
                                        // This stored value is what the weather reply and its
                                        // forecast text read to choose between °C and °F.
                                        preferences.setweather_type(weather_type + "");
                                        preferences.setstep_goal(step_goal + "");
                                        if (!preferences.getPRE_FirstName().equals("") && !preferences.getPRE_FirstName().equals("null")) {
                                            tv_name.setText("" + preferences.getPRE_FirstName());
                                            tv_name.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_name.setVisibility(View.GONE);
                                        }


                                    } else {
                                        // A reply whose flag is not "true" has to carry "code",
                                        // otherwise it ends in the catch. Code "999" opens the
                                        // login screen and finishes the host activity, and the
                                        // getActivity check skips that when the fragment is no
                                        // longer attached by the time the reply arrives. The
                                        // message toast is shown in every case that reaches it.
                                        String code = jsonObj.getString("code");
                                        if (code.equalsIgnoreCase("999")) {
                                            if (getActivity() != null) {
                                                Intent intent = new Intent(context, Login_Activty.class);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    /**
     * Sends the same line-status request as get_travel2 but opens no loader. Instead of listing
     * the lines, it reduces them to a single summary: a count of lines whose first status reads
     * "Good Service", ignoring case, which sets the services text, the train icon and the path
     * background.
     */
    public void get_travel() {
        if (utills.isOnline(context)) {

            AndroidNetworking.post(Global_Service_Api.API_get_line_mode_status)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("modes", "tube,overground,dlr,tflrail")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Closes whatever loader progressDialog holds. Because get_weather's
                            // own callback runs first, that loader has normally been closed
                            // already.
                            utills.stopLoader(progressDialog);
                            Log.e("line_mode_status", response);
                            if (response == null || response == "") {
                            } else {
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    jsonObj.getString("message");
                                    String flage = jsonObj.getString("flag");
                                    if (flage.equalsIgnoreCase("true")) {

                                        List<ModelTrain_Data> array = new ArrayList<>();
                                        ModelTrain_Response model = new Gson().fromJson(response,
                                                ModelTrain_Response.class);

                                        int good = 0;
                                        if (model.getData() != null) {
                                            array = model.getData();
                                            for (int i = 0; i < array.size(); i++) {
                                                List<ModelTrain_LineStatus> lineStatusList = array.get(i).getLineStatuses();

                                                // Only the first status of each line is counted.
                                                // Appending an empty string turns a null description
                                                // into the text "null", which never matches.
                                                String status = lineStatusList.get(0).getStatusSeverityDescription() + "";

                                                Log.d("MyCheck", "onResponse: sta " + status);

                                                if (status.equalsIgnoreCase("Good Service")) {
                                                    good++;
                                                }
                                            }
                                            Log.d("MyCheck", "onResponse: " + good);

                                            // the number of lines with good service decides the summary shown
                                            if (good == 0) {
                                                // With 0 or 1 good lines the summary is Severe
                                                // Delays with a pink tint, with 2 to 4 it is Some
                                                // Delays, and with 5 or more it is Good Services.
                                                // For example, if 3 lines report good service, Some
                                                // Delays is shown with the orange shade.
                                                tv_services.setText("Severe Delays");
                                                iv_train.setColorFilter(ContextCompat.getColor(context, R.color.pink_light));
                                                ll_train_path.setBackgroundResource(R.drawable.anim1);
                                            } else if (good == 1) {
                                                tv_services.setText("Severe Delays");
                                                iv_train.setColorFilter(ContextCompat.getColor(context, R.color.pink_light));
                                                ll_train_path.setBackgroundResource(R.drawable.anim1);
                                            } else if (good == 2 || good == 3 || good == 4) {
                                                tv_services.setText("Some Delays");
                                                iv_train.setImageResource(R.drawable.vector);
                                                ll_train_path.setBackgroundResource(R.drawable.ic_shade_orange);
                                            } else if (good == 5) {
                                                tv_services.setText("Good Services");
                                                iv_train.setImageResource(R.drawable.ic_trainn);
                                                ll_train_path.setBackgroundResource(R.drawable.ic_shade_blue);
                                            } else {
                                                tv_services.setText("Good Services");
                                                iv_train.setImageResource(R.drawable.ic_trainn);
                                                ll_train_path.setBackgroundResource(R.drawable.ic_shade_blue);
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location read here is used by the next get_weather call. On the first display,
        // onCreateView has already sent its request with the earlier values.
        updateLocation();
        if (!preferences.getPRE_FirstName().equals("") && !preferences.getPRE_FirstName().equals("null")) {
            tv_name.setText("" + preferences.getPRE_FirstName());
            tv_name.setVisibility(View.VISIBLE);
        } else {
            tv_name.setVisibility(View.GONE);
        }

        try {
            // Uses the goal stored by get_weather. For example, 4,000 steps against a goal of
            // 10,000 gives 400,000 / 10,000 = 40. A goal of 0 throws ArithmeticException, and the
            // catch then leaves the step pager as it was.
            int progress = utills.FloatToInt(preferences.getTodaySteps()) * 100 / preferences.get_step_goal();
            double stepMiles = utills.stepsToMile(preferences.getTodaySteps());
            // The dots are reset to the first page before the adapter is replaced.
            addBottomDots3(0);
            myViewPagerAdapter3 = new HomeViewPagerAdapter(getActivity(), layouts3, 3, preferences.getTodaySteps().toString(), String.valueOf(preferences.get_step_goal()), String.valueOf(stepMiles), progress);
            view_pager3.setAdapter(myViewPagerAdapter3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIconClick() {
        // Looks up the bottom sheet in the host activity and passes it, with that activity, to
        // getMemberList on a newly built Main_Activty instance.
        View bottomSheet1 = getActivity().findViewById(R.id.bottom_sheet);
        new Main_Activty().getMemberList(getActivity(), bottomSheet1);
    }

    @Override
    public void onIconClick2() {
        // The host activity's layout has to contain these four views, because they are passed to
        // clickOnSani after the calendar fragment has been opened through the "calander" key.
        ImageView ivHome = getActivity().findViewById(R.id.ivHome);
        ImageView ivSani = getActivity().findViewById(R.id.ivSani);
        TextView tvHome = getActivity().findViewById(R.id.tvHome);
        TextView tvSani = getActivity().findViewById(R.id.tvSani);
        utills.method_Fragment(context, "calander");
        new Main_Activty().clickOnSani(getActivity(), ivHome, ivSani, tvHome, tvSani);
    }
}
