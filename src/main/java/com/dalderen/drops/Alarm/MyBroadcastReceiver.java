/*
 * Works through a fixed order of calls each time the alarm fires. onReceive saves the context and
 * date, then pushes a single value through RxJava; since the observer is delivered on the main
 * thread, onNext only runs after onReceive returns. onNext stores the date, works out the next
 * 23:50 and calls startAlert, which arms the alarm and hands over to setDefault to save the day
 * and send the rows to the sync endpoint. The preferences and dataBase fields are set only in
 * onReceive and onNext, so startAlert, setDefault and startAlert2 depend on those having run on
 * this instance.
 */
package com.dalderen.drops.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.StepsDataFromApi.ClsApiStepsDetalisRespons;
import com.dalderen.drops.SQLiteDatabase.LocalStapeToServer;
import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the daily alarm. It closes out the day's step count, re-arms itself for the next 23:50,
 * and uploads the stored rows.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    // Main_Activty arms the same alarm with request code 0, so each arming replaces the other.
    private static final int DAILY_REMINDER_REQUEST_CODE = 0;
    private final CompositeDisposable disposables;
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    Preferences preferences;
    StepsDataBase dataBase;
    /**
     * Kept from onReceive so the observer, which runs later, can build Preferences and
     * StepsDataBase.
     */
    Context mContext;

    public MyBroadcastReceiver() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        preferences = new Preferences(context);
        // Run counter bumped on every receive; FitService.setDefault bumps the same counter.
        preferences.setSevenSteps(preferences.getSevenSteps()+1);
        // Resets the goal-notified flag at every daily run.
        preferences.setTodayStepGoalNotify(false);
        // todayDate is captured here because onNext, which runs later, writes it as the stored step
        // date.
        todayDate = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
        // Read here, before onNext replaces it with todayDate, so both logs below show the
        // previous stored date.
        String storedDate=preferences.getTodayDateForStape();
        preferences.setDateComp(preferences.getDateComp()+"{ Today Date "+todayDate+" prf date "+storedDate+" }");
        // Returns at once: the work is queued for the main thread and runs after this method ends.
        doSomeWork();
        preferences.setDateCompFromIf(preferences.getDateCompFromIf()+"{ Today Date "+todayDate+" prf date "+storedDate+" } ");
    }


    private void doSomeWork() {
        getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver());
    }


    private Observable<String> getObservable() {
        // One fixed value, only logged; the emission just makes onNext run once, followed by
        // onComplete.
        return Observable.just("settingRepeatAlarm");
    }

    /**
     * Written by onReceive and read in onNext.
     */
    String todayDate="";
    private Observer<String> getObserver() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("setRepeatAlarm", " onSubscribe : " + d.isDisposed());
            }

            @Override
            public void onNext(String value) {
                try {
                    preferences = new Preferences(mContext);
                    preferences.setTodayDateForStape(todayDate);
                    dataBase = new StepsDataBase(mContext);
                    // Set before the alarm is re-armed, even if arming later fails.
                    preferences.setIsReceiverSet(true);
                    Log.d("setRepeatAlarm", "onReceive: calling ");
                    // java.time needs API 26, so the run-time log in TwoSteps is only kept on Oreo
                    // and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                        LocalDateTime now = LocalDateTime.now();
                        preferences.setTwoSteps(preferences.getTwoSteps()+"   "+dtf.format(now));
                    }
                    Calendar calendar = Calendar.getInstance();
                    Calendar alarmTime = Calendar.getInstance();
                    alarmTime.set(Calendar.HOUR_OF_DAY, 23);
                    alarmTime.set(Calendar.MINUTE, 50);
                    alarmTime.set(Calendar.SECOND, 0);
                    alarmTime.set(Calendar.MILLISECOND, 0);
                    // Targets 23:50 today, or 23:50 tomorrow once that time has passed (at 23:55
                    // it moves a day ahead). startAlert arms the alarm for this time.
                    if (alarmTime.before(calendar)) {
                        alarmTime.add(Calendar.DATE, 1);
                    }
                    startAlert(alarmTime, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("setRepeatAlarm", "onReceive: ex " + e.getMessage());
                }

                // Logged even after a failure, since the catch above swallows it.
                Log.d("setRepeatAlarm", " onNext : value : " + value);


            }

            @Override
            public void onError(Throwable e) {
                // Reached only if the stream itself fails; exceptions in onNext are caught there.
                Log.d("setRepeatAlarm", " onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.d("setRepeatAlarm", " onComplete");
            }
        };
    }


    /**
     * Sets a one-shot alarm 5 s (1000 * 5 = 5000 ms) from now. alarmTime is only logged and
     * interval is never read.
     */
    public void setRepeatAlarm(Context context, Calendar alarmTime, int reqCode, long interval) {
        try {
            Log.d("setRepeatAlarm", "setRepeatAlarm: " + alarmTime.getTime());
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, MyBroadcastReceiver.class);
            // Create a Pending Intent which schedules how the alarm will be raised
            alarmIntent = PendingIntent.getBroadcast(context, reqCode,
                    intent, 0);
            // From KitKat on, set is inexact, so the system may deliver this later than 5 s.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 5, alarmIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("setRepeatAlarm", "setRepeatAlarm: ex " + e.getMessage());
        }
    }

    /**
     * Uses the most exact alarm call the release offers, then runs setDefault; the catch also
     * calls setDefault, so the day is saved and uploaded even if arming throws.
     */
    public void startAlert(Calendar alarmTime, Context context) {
        Log.d("myApp", "startAlert: onReceive " + alarmTime.getTime());
        try {
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with this receiver's intent matches the PendingIntent in startAlert2
            // and cancelReminder, so arming here replaces an alarm set there.
            alarmIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE,
                    new Intent(context, MyBroadcastReceiver.class), 0);
            // Re-arm this receiver for the next 23:50
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // AllowWhileIdle lets the alarm fire during Doze.
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        alarmTime.getTimeInMillis(), alarmIntent);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setExactAndAllowWhileIdle exists from API 23, so Marshmallow and Nougat get the
                // same call as Oreo.
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        alarmTime.getTimeInMillis(), alarmIntent);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Before API 23 there is no Doze, so setExact is enough to keep the time exact.
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                        alarmTime.getTimeInMillis(), alarmIntent);

            } else {
                // Before KitKat, set is delivered exactly.
                alarmMgr.set(AlarmManager.RTC_WAKEUP,
                        alarmTime.getTimeInMillis(), alarmIntent);
            }
            setDefault(context);
        } catch (Exception e) {
            setDefault(context);
            e.printStackTrace();
        }

    }

    /**
     * Needs preferences from onReceive and dataBase from onNext; if either is null the exception
     * lands in the catch and nothing is saved or sent.
     */
    private void setDefault(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                LocalDateTime now = LocalDateTime.now();
                preferences.setSetDefault(preferences.getSetDefault()+"   "+dtf.format(now));
            }
            // Counts calls to this method.
            preferences.setThreeSteps(preferences.getThreeSteps()+1);
            Log.d("setRepeatAlarm", "onCreate: stepsDataBase onReceive befor " + new Gson().toJson(dataBase.getData()));
            Log.d("setRepeatAlarm", "onReceive: befor  total " + preferences.getTotalSteps() + " getLast " + preferences.getLastDateSteps());
            // Cumulative total minus the last baseline: a total of 12000 and a baseline of 11250
            // give 750 steps for the day.
            Float todayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
            Log.d("setRepeatAlarm", "onReceive: todayStep " + todayStep);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            // An empty table, or a newest row from another date, gets a new row; a newest row with
            // today's date is overwritten, so several runs on one day keep one row.
            if (!dataBase.getData().isEmpty()) {
                if (date.equalsIgnoreCase(dataBase.getData().get(dataBase.getData().size() - 1).getDate())) {
                    dataBase.Update(dataBase.getData().get(dataBase.getData().size() - 1).getStepsId(), date,
                            utills.FloatToInt(todayStep));
                } else {
                    dataBase.InsertData(date, utills.FloatToInt(todayStep));
                }
            } else {
                dataBase.InsertData(date, utills.FloatToInt(todayStep));
            }
            // Moving the baseline up makes the next day count from zero; after the 750 example it
            // becomes 12000.
            preferences.setLastDateSteps(preferences.getTotalSteps());
            preferences.setStepsIsZero(true);
            preferences.setTodaySteps(0f);
            // FourSteps and FiveSteps keep copies of the new baseline and the total.
            preferences.setFourSteps(preferences.getLastDateSteps());
             preferences.setFiveSteps(preferences.getTotalSteps());

            Log.d("setRepeatAlarm", "onReceive: after  total " + preferences.getTotalSteps() + " getLast " + preferences.getLastDateSteps());
            Log.d("setRepeatAlarm", "onReceive: dataBase.getData() " + new Gson().toJson(dataBase.getData()));
            // Collect the stored rows for upload, skipping consecutive rows with the same date
            String lastDate = "";
            ArrayList<LocalStapeToServer> localStapeToServerArrayList = new ArrayList<>();
            for (int i = 0; i < dataBase.getData().size(); i++) {
                // Only the previous row is compared, so a date repeats in the upload when its rows
                // are not adjacent; within a run of equal dates the first row's count is sent.
                if (!Objects.equals(lastDate, dataBase.getData().get(i).getDate())) {
                    localStapeToServerArrayList.add(new LocalStapeToServer(dataBase.getData().get(i).getDate(),
                            dataBase.getData().get(i).getStepsCount()));
                    lastDate = dataBase.getData().get(i).getDate();
                }

            }

            // The list goes out as one JSON array string in the sync_data form field.
            getStepsFromAPI(
                    new Gson().toJson(localStapeToServerArrayList),context);
            Log.d("setRepeatAlarm", "onCreate: stepsDataBase onReceive  after" + new Gson().toJson(dataBase.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the given receiver in the package manager, then cancels the request-code-0 alarm
     * for it and the PendingIntent itself; DONT_KILL_APP stops the change from killing the app.
     */
    private static void cancelReminder(Context context, Class<?> receiverClass ) {
        // Disable a receiver
        ComponentName receiver = new ComponentName(context, receiverClass);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, receiverClass);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        pendingIntent.cancel();
    }


    /**
     * Does nothing when offline, so the rows stay in the table and go out on the next run. The
     * request is asynchronous, so the log at the end runs before any reply.
     */
    private void getStepsFromAPI(String jsonData,Context context) {
        if (utills.isOnline(context)) {
            Log.d("MyCheck", "getStepsFromAPI onReceive");
            Log.d("MyCheck", "getStepsFromAPI: onReceive sd "+jsonData);
            AndroidNetworking.post(Global_Service_Api.API_sync_step_counter)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("sync_data", jsonData)
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.e("customer_profile ", response);

                    try {
                        // This first parse only logs the message; a reply without it lands in the
                        // catch and the flag check below still runs.
                        JSONObject jsonObject=new JSONObject(response);

                        Log.d("MyCheck", "getStepsFromAPI: msg "+jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("MyCheck", "onResponse: onReceive getStepsFromAPI " + response);

                    if (response != null && response != "") {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);

                            Log.d("MyCheck", "onResponse: getStepsFromAPI onReceive " + response);
                            Log.d("MyCheck", "onResponse: getStepsFromAPI onReceive " + obj);
                            // Rows are cleared only when the raw flag string is true and the
                            // parsed flag agrees; if the parsed flag is false the server message
                            // is shown instead.
                            if (obj.getString("flag").equalsIgnoreCase("true")) {
                                ClsApiStepsDetalisRespons clsApiStepsDetalisRespons = new Gson().fromJson(response, ClsApiStepsDetalisRespons.class);

                                if (clsApiStepsDetalisRespons.getFlag()) {
                                    // After a successful upload the table is emptied, so the next
                                    // run inserts a fresh row for its date.
                                    dataBase.DeleteAll();

                                    List<?> clsStepsDetailsList = clsApiStepsDetalisRespons.getData();
                                    Log.d("setRepeatAlarm", "onResponse: from Api " + new Gson().toJson(clsStepsDetailsList));
                                    Log.d("setRepeatAlarm",  "NEW");

                                } else {
                                    Toast.makeText(context, "" + clsApiStepsDetalisRespons.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                                    LocalDateTime now = LocalDateTime.now();

                                    // OneSteps collects the times of successful syncs on Oreo and
                                    // later.
                                    preferences.setOneSteps(preferences.getOneSteps()+"   "+dtf.format(now));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    Log.d("API", error.toString());

                    // Network or HTTP failures only show the error detail; the rows are kept for
                    // the next run.
                    Toast.makeText(context , "" + error.getErrorDetail(), Toast.LENGTH_SHORT).show();

                }
            });
            Log.d("MyCheck", "onCreate: " + new Gson().toJson(dataBase.getData()));
        }  }
    /**
     * Arms an inexact daily repeat whose first firing is one day (86,400,000 ms) from now, on
     * request code 0, so it replaces an exact 23:50 alarm from startAlert; the first firing time
     * is stored as text and the steps-zero flag is cleared.
     */
    public void startAlert2(Context context) {

        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis()+(AlarmManager.INTERVAL_DAY));
        preferences.setPRE_Alaram(c.getTime().toString());
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE,
                new Intent(context, MyBroadcastReceiver.class), 0);
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (AlarmManager.INTERVAL_DAY),
                AlarmManager.INTERVAL_DAY, alarmIntent);
        preferences.setStepsIsZero(false);

    }
}
