/*
 * Counts steps with the hardware step counter and rolls daily totals into StepsDataBase.
 * onStartCommand creates the Preferences and StepsDataBase the other methods rely on, records
 * whether the sensor exists and registers for updates; each update stores the cumulative reading
 * in Preferences. setRepeatAlarm arms an alarm for MyBroadcastReceiver and at once closes out the
 * day through setDefault, which turns the difference between the total and the stored baseline
 * into today's row and then moves the baseline up.
 */
package com.dalderen.drops.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FitService extends Service implements SensorEventListener {
    private static final int DAILY_REMINDER_REQUEST_CODE = 134;
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    SensorManager sensorManager;
    /**
     * Static, so the latest raw counter reading is shared across the process.
     */
    public static float totalFit;
    Preferences preferences;
    StepsDataBase dataBase;
    Sensor sensor;
    /**
     * Created on every sensor event; getSteps posts to it, so it stays null until the first event.
     */
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {

        Toast.makeText(this,"onBind Service",Toast.LENGTH_SHORT).show();

       return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("myApp", "onStartCommand: ");

        preferences= new Preferences(this);
        dataBase=new StepsDataBase(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The step counter reports a running total since reboot rather than a per-day value, which
        // is why setDefault subtracts a baseline.
        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        if (stepSensor != null) {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
            preferences.setSensorSupport(true);
        } else {
            preferences.setSensorSupport(false);
        }

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        // sensorManager is assigned only in onStartCommand, so this assumes the service was
        // started.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * An earlier alarm with the same request code and intent is cancelled first. From KitKat on, a
     * one-shot exact alarm is set, so interval acts as the repeat interval only on older releases.
     */
    public void setRepeatAlarm(Context context, Calendar calendar, int reqCode, long interval) {
        Log.d("myApp", "setRepeatAlarm: " + calendar.getTime());
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyBroadcastReceiver.class);

        // Create a Pending Intent which schedules how the alarm will be raised
        alarmIntent = PendingIntent.getBroadcast(context, reqCode,
                intent, 0);
        alarmMgr.cancel(alarmIntent);
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, alarmIntent);
        }
        // The day is closed out when the alarm is armed, not when it fires; setDefault does not
        // read interval.
        setDefault(interval,context);

    }

    private void setDefault(long interval, Context context) {
        try {
            preferences.setSevenSteps(preferences.getSevenSteps()+1);
            Log.d("myApp", "onCreate: stepsDataBase onReceive befor " + new Gson().toJson(dataBase.getData()));
            Log.d("myApp", "onReceive: befor  total " + preferences.getTotalSteps() + " getLast " + preferences.getLastDateSteps());
            // Steps since the last baseline: a total of 5230 with a baseline of 4800 gives 430 for
            // today.
            Float todayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
            Log.d("myApp", "onReceive: todayStep " + todayStep);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            // If the newest row already has today's date it is updated, so a second run on one day
            // overwrites instead of adding a row; an empty table or a different date inserts.
            if (!dataBase.getData().isEmpty()
                    && date.equalsIgnoreCase(dataBase.getData().get(dataBase.getData().size() - 1).getDate())) {
                dataBase.Update(dataBase.getData().get(dataBase.getData().size() - 1).getStepsId(), date,
                        utills.FloatToInt(todayStep));
            } else {
                dataBase.InsertData(date, utills.FloatToInt(todayStep));
            }
            // Moving the baseline to the current total makes tomorrow start from zero; in the
            // example above it becomes 5230.
            preferences.setLastDateSteps(preferences.getTotalSteps());
            preferences.setStepsIsZero(true);
            preferences.setTodaySteps(0f);
            preferences.setFourSteps(preferences.getLastDateSteps());
            preferences.setFiveSteps(preferences.getTotalSteps());
            Log.d("myApp", "onReceive: after  total " + preferences.getTotalSteps() + " getLast " + preferences.getLastDateSteps());
            Log.d("myApp", "onReceive: dataBase.getData() " + new Gson().toJson(dataBase.getData()));
            Log.d("myApp", "onCreate: stepsDataBase onReceive  after" + new Gson().toJson(dataBase.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d("myApp", "onSensorChanged: ");
        // values[0] holds the cumulative count, saved as the total before totalStepsCheck is
        // handed the Preferences.
        preferences.setTotalSteps(event.values[0]);
        utills.totalStepsCheck(preferences);
        totalFit=event.values[0];
         handler = new Handler(Looper.getMainLooper());;
    }

    /**
     * Each run writes the same event's value and calls getSteps again, so once started it re-posts
     * itself every second with no stop condition; handler must already be set by onSensorChanged.
     */
    public void getSteps(SensorEvent event) {
        Runnable uiRunnable = new Runnable() {
            @Override
            public void run() {
                preferences.setTotalSteps(event.values[0]);
                utills.totalStepsCheck(preferences);
                getSteps(event);
            }


        };

        handler.postDelayed(uiRunnable, 1000);//1sec
    };


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
