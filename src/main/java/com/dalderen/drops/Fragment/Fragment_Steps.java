/*
 * Shows today's step count in a header and a seven-column bar graph of past days read from
 * StepsDataBase. onCreateView loads the stored rows and reverses them so that index 0 is treated
 * as today. It scales the other rows against the largest stored count and hands the bars to
 * GgaphApater. onResume registers the fragment with the step counter sensor and onPause
 * unregisters it, and these calls must stay paired. Each sensor event writes the sensor's running
 * total to Preferences, and todayStep is computed as that total minus the stored last-date
 * baseline. The header shows either this difference or today's stored row, whichever is larger.
 */
package com.dalderen.drops.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.Adpter.GgaphApater;
import com.dalderen.drops.Model.StepsGraph;
import com.dalderen.drops.R;
import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.SQLiteDatabase.StepsPojo;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class Fragment_Steps extends Fragment implements OnDataPointListener, SensorEventListener {


    private static final int REQUEST_OAUTH = 1;
    GgaphApater adpter;
    RecyclerView rvDropsGraf;
    private Context context;
    TextView tv_today_date, tv_today_day, tv_name;

    ArrayList<StepsGraph> graphs = new ArrayList<>();

    SensorManager sensorManager;
    Sensor sensor;

    Dialog progressDialog = null;
    boolean running = false;
    /**
     * The largest step count among the loaded rows. It is the 100% reference for bar heights.
     */
    int maxStape = 0;

    Handler handler;
    /**
     * Steps counted since the stored baseline: the sensor total minus the last-date steps from
     * Preferences.
     */
    Float todayStep = 0.0f;

    ArrayList<StepsPojo> savedDays = new ArrayList<>();
    StepsDataBase stepsDataBase;

    Preferences preferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_steps, container, false);

        context = getActivity();
        preferences = new Preferences(context);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        stepsDataBase = new StepsDataBase(getActivity());
        handler = new Handler();


        tv_today_date = view.findViewById(R.id.tv_today_date);
        rvDropsGraf = view.findViewById(R.id.rvDropsGraf);
        tv_today_day = view.findViewById(R.id.tv_today_day);
        tv_name = view.findViewById(R.id.tv_name);

        tv_today_date.setText("steps today");

        rvDropsGraf.setLayoutManager(new GridLayoutManager(getActivity(), 7));


        ImageView iv_more = view.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.method_more(context);
            }
        });


        Log.d("MyCheck", "onCreateView: db " + new Gson().toJson(stepsDataBase.getData()));

        Log.d("MyCheck", "onCreateView: todayStep " + todayStep);


        graphs.clear();
        // Reversing moves the row that getData returned last to index 0, which the loop below
        // treats as today.
        savedDays = stepsDataBase.getData();
        Collections.reverse(savedDays);


        // Rows are drawn only when there are between 1 and 8 stored days. With none, or with more
        // than eight, the graph stays empty and the today header is not set here.
        if (savedDays != null && savedDays.size() != 0 && savedDays.size() <= 8) {
            for (int i = 0; i < savedDays.size(); i++) {
                if (savedDays.get(i).getStepsCount() > maxStape) {
                    maxStape = savedDays.get(i).getStepsCount();
                }
            }

            if (savedDays != null && savedDays.size() != 0 && savedDays.size() <= 8)
                for (int i = 0; i < savedDays.size(); i++) {


                    // A day with zero steps gets a 0% bar directly, without dividing by the
                    // maximum.
                    if (savedDays.get(i).getStepsCount() == 0 && (i != 0)) {
                        graphs.add(new StepsGraph(savedDays.get(i).getStepsCount(), utills.getTime_Steps(savedDays.get(i).getDate()), 0));
                    } else if (i == 0) {
                        // Index 0 holds today's entry; show it in the header instead of the graph

                        todayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
                        tv_today_day.setText(savedDays.get(0).getStepsCount() + " Steps");

                        // Example: a total of 5200 and a baseline of 4000 give todayStep 1200. If
                        // today's stored row is 900, the header shows the Float value 1200.0 and
                        // it is saved as today's steps. If the stored row is 1500, the stored
                        // value is shown and saved instead.
                        if (utills.FloatToInt(todayStep) > savedDays.get(0).getStepsCount()) {

                            // A negative difference, such as a baseline above the current total,
                            // is shown and saved as 0.
                            if (todayStep < 0) {

                                tv_today_day.setText("0 Steps");
                                preferences.setTodaySteps(0);

                            } else {

                                preferences.setTodaySteps(todayStep);
                                tv_today_day.setText(todayStep + " Steps");

                            }

                        } else {

                            tv_today_day.setText(savedDays.get(0).getStepsCount() + " Steps");
                            preferences.setTodaySteps(savedDays.get(0).getStepsCount());

                        }

                    } else {
                        // Integer percentage of the maximum: 3000 of 6000 gives 50, while 2999 of
                        // 6000 gives 49 because integer division drops the fraction.
                        int percent = savedDays.get(i).getStepsCount() * 100 / maxStape;
                        graphs.add(new StepsGraph(savedDays.get(i).getStepsCount(), utills.getTime_Steps(savedDays.get(i).getDate()), percent));
                    }
                }


            Log.d("MyCheck", "onCreateView: " + new Gson().toJson(graphs));
            Log.d("MyCheck", "onCreateView: graphs2 " + new Gson().toJson(savedDays));
        }


        tv_name.setText("" + preferences.getPRE_FirstName());

        Log.d("MyCheck", "onCreateView: graphs2 " + new Gson().toJson(savedDays));


        // The rows were reversed to put today first. Reversing the bars restores the database
        // order for display, and today's row, which gets no bar, is left out.
        Collections.reverse(graphs);
        adpter = new GgaphApater(graphs, getActivity());
        rvDropsGraf.setAdapter(adpter);


        return view;
    }


    /**
     * Below Android Q activity recognition is not a runtime permission, so this returns true. On Q
     * and later, when the permission is missing, it sends a request with code 101 and returns
     * false, and the user's answer comes later through the fragment's permission callback.
     */
    public boolean isSenserPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                GetSensorPermission();
                return false;
            }
        } else {
            return true;
        }
    }

    private void GetSensorPermission() {
        requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 101);
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
        // TYPE_STEP_COUNTER reports steps added up since the device last booted, not steps per
        // event. That is why a baseline is subtracted to get today's value.
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        if (defaultSensor != null) {
            sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_UI);
            // Records whether the device has the sensor, so other code can read the result from
            // Preferences.
            preferences.setSensorSupport(true);

        } else {
            Toast.makeText(context, "SENSOR NOT FOUND", Toast.LENGTH_SHORT).show();
            preferences.setSensorSupport(false);

        }

    }


    @Override
    public void onPause() {
        super.onPause();
        running = false;
        // Undoes the registration made in onResume, so the listener is not registered twice when
        // the fragment resumes again.
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // values[0] is the running total. It is stored first so that utills.totalStepsCheck and
        // the subtraction below both work on the new total.
        preferences.setTotalSteps(Float.parseFloat(String.valueOf(event.values[0])));
        utills.totalStepsCheck(preferences);

        Log.d("StepsCheck", "onSensorChanged: total  " + preferences.getTotalSteps());

        Log.d("StepsCheck", "onSensorChanged: last " + preferences.getLastDateSteps());


        todayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();

    }

    /**
     * Posts a task that stores the same event's total again after one second and then calls this
     * method again. Once started, it repeats every second until the handler's pending tasks are
     * removed. The difference computed inside stays local to each run.
     */
    public void getSteps(final SensorEvent event) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preferences.setTotalSteps(Float.parseFloat(String.valueOf(event.values[0])));
                utills.totalStepsCheck(preferences);
                Float TotalSteps = preferences.getTotalSteps() - preferences.getLastDateSteps();
                getSteps(event);
            }
        }, 1000);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    @Override
    public void onDataPoint(DataPoint dataPoint) {

    }

}
