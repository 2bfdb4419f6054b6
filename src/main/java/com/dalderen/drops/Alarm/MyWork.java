/*
 * Runs as a WorkManager background job that re-enqueues itself with a 24-hour delay and then
 * checks whether the day stored in Preferences differs from today. On a new day, setDefault works
 * out the step count since the last baseline as total minus last-date steps. It writes that count
 * into the newest StepsDataBase row or a new row, resets the daily counters, and posts the stored
 * rows to the sync endpoint through getStepsFromAPI. The network callbacks use the same
 * preferences and dataBase fields, so doWork must assign them before setDefault runs. Every
 * outcome of getStepsFromAPI sets last-date steps to the current total.
 */
package com.dalderen.drops.Alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.StepsDataFromApi.ClsApiStepsDetalisRespons;
import com.dalderen.drops.SQLiteDatabase.LocalStapeToServer;
import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.SQLiteDatabase.StepsPojo;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWork extends Worker {

    public MyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * The constructor sets context; dataBase and preferences stay null until doWork assigns them,
     * so setDefault and getStepsFromAPI work only when called from doWork.
     */
    Context context;
    StepsDataBase dataBase;
    Preferences preferences;

    private static final String TAG = "MyWork";

    @NonNull
    @Override
    public Result doWork() {
        Log.e("myApp", "Working in BackGround");
        // Schedule the next run one day later
        OneTimeWorkRequest nextRun = new OneTimeWorkRequest.Builder(MyWork.class)
                .setInitialDelay(24, TimeUnit.HOURS)
                .build();
        // The next request is enqueued before any step processing, so the daily chain continues
        // even if the work below fails; each execution of doWork adds exactly one more request.
        WorkManager.getInstance(context).enqueue(nextRun);

        preferences = new Preferences(context);
        dataBase = new StepsDataBase(context);

        // Must come after the two assignments above, because setDefault and the network callbacks
        // read both fields.
        setDefault(context);
        // java.time needs API 26, so on older devices this timestamp is not appended to the
        // TwoSteps string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();
            preferences.setTwoSteps(preferences.getTwoSteps() + ("   " + dtf.format(now)));
        }
        // Always reports success, because setDefault catches its own exceptions and the network
        // call finishes asynchronously.
        return Result.success();
    }

    private void setDefault(Context context) {
        // Formatted as yyyy-MM-dd, the same pattern used for currentDate and for the stored date,
        // so the string comparison below lines up.
        String today = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
        String todayDateForStape = preferences.getTodayDateForStape();
        preferences.setDateComp(preferences.getDateComp() + "{ Today Date " + today + " prf date " + todayDateForStape + " }");
        // Runs the rollover only when the stored date differs from today. On a later run on the
        // same day, only the SixSteps counter is increased.
        if (!today.trim().equals(preferences.getTodayDateForStape().trim())) {
            preferences.setDateCompFromIf(preferences.getDateComp() + "{ Today Date " + today + " prf date " + todayDateForStape + " } ");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
                    LocalDateTime now = LocalDateTime.now();
                    preferences.setOneSteps(preferences.getTwoSteps() + (" WM_" + dtf.format(now)));
                }
                preferences.setSevenSteps(preferences.getSevenSteps() + 1);
                Log.d("MyCheck", "onCreate: stepsDataBase onReceive befor " + new Gson().toJson(dataBase.getData()));
                Log.d("MyCheck", "onReceive: befor  total " + preferences.getTotalSteps() + " getLast " + preferences.getLastDateSteps());
                // Subtracts the baseline saved at the previous rollover from the running total.
                // For example, a total of 12500 and a baseline of 10000 give 2500 steps, which
                // FloatToInt converts before storing.
                Float todayStep = preferences.getTotalSteps() - preferences.getLastDateSteps();
                Log.d("MyCheck", "onReceive: todayStep " + todayStep);
                @SuppressLint("SimpleDateFormat") String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
                // If the newest row already carries today's date, that row is overwritten instead
                // of adding a second row for the same day; an empty table always takes the insert
                // branch.
                if (!dataBase.getData().isEmpty() && currentDate.equalsIgnoreCase(dataBase.getData().get(dataBase.getData().size() - 1).getDate())) {
                    dataBase.Update(dataBase.getData().get(dataBase.getData().size() - 1).getStepsId(), currentDate, utills.FloatToInt(todayStep));
                } else {
                    dataBase.InsertData(currentDate, utills.FloatToInt(todayStep));
                }

                // Makes the current total the new baseline, so the next day's difference starts at
                // zero.
                preferences.setLastDateSteps(preferences.getTotalSteps());
                preferences.setStepsIsZero(true);
                preferences.setTodaySteps(0);
                preferences.setFourSteps(preferences.getLastDateSteps());
                preferences.setFiveSteps(preferences.getTotalSteps());
                Log.d("MyCheck", "onReceive: after  total " + preferences.getTotalSteps() + " getLast " + preferences.getLastDateSteps());

                Log.d("MyCheck", "onReceive: dataBase.getData() " + new Gson().toJson(dataBase.getData()));

                // Build the sync payload, skipping consecutive rows with the same date
                String date = "";
                // Adds a row only when its date differs from the row just before it. For dates A,
                // A, B, two entries are sent: A with the first row's count, then B. Equal dates
                // that are not adjacent are each kept.
                ArrayList<LocalStapeToServer> arrayList = new ArrayList<>();
                for (int i = 0; i < dataBase.getData().size(); i++) {
                    if (!TextUtils.equals(date, dataBase.getData().get(i).getDate())) {
                        arrayList.add(new LocalStapeToServer(dataBase.getData().get(i).getDate(), dataBase.getData().get(i).getStepsCount()));
                        date = dataBase.getData().get(i).getDate();
                    }
                }
                // The request is asynchronous: this call returns before any response, and the
                // callbacks later change preferences and possibly the table.
                getStepsFromAPI(new Gson().toJson(arrayList), context);
                Log.d("MyCheck", "onCreate: stepsDataBase onReceive  after" + new Gson().toJson(dataBase.getData()));
                // Saved last, so an exception anywhere above leaves the old date in place and the
                // next run attempts the rollover again.
                preferences.setTodayDateForStape(today);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            preferences.setSixSteps(preferences.getSixSteps() + 1);
        }
    }

    /**
     * When online, posts the JSON array as the form field sync_data with the stored bearer token;
     * when offline, it only resets the baseline.
     */
    private void getStepsFromAPI(String jsonData, Context context) {
        if (utills.isOnline(context)) {
            Log.d("MyCheck", "getStepsFromAPI onReceive");
            Log.d("MyCheck", "getStepsFromAPI: onReceive sd " + jsonData);
            AndroidNetworking.post(Global_Service_Api.API_sync_step_counter)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("sync_data", jsonData)
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // Resets the baseline on any response, before the body is examined.
                    preferences.setLastDateSteps(preferences.getTotalSteps());
                    Log.e("customer_profile ", response);
                    try {
                        // Fails with JSONException if the body is not JSON or has no "message"
                        // key, which skips the ThreeSteps increment; the flag check below parses
                        // the body again on its own.
                        JSONObject jsonObject = new JSONObject(response);
                        Log.d("MyCheck", "getStepsFromAPI: msg " + jsonObject.getString("message"));
                        preferences.setThreeSteps(preferences.getThreeSteps() + 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("MyCheck", "onResponse: onReceive getStepsFromAPI " + response);
                    if (response != null && response != "") {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("MyCheck", "onResponse: getStepsFromAPI onReceive " + response);
                            Log.d("MyCheck", "onResponse: getStepsFromAPI onReceive " + jsonObject);
                            // The string flag is matched case-insensitively, and then the body is
                            // mapped through Gson and its boolean flag is checked again before any
                            // row is deleted.
                            if (jsonObject.getString("flag").equalsIgnoreCase("true")) {
                                ClsApiStepsDetalisRespons stepsDetalisRespons = new Gson().fromJson(response, ClsApiStepsDetalisRespons.class);
                                if (stepsDetalisRespons.getFlag()) {
                                    // Clears every local row once the server accepts the sync, so
                                    // the next rollover finds an empty table and inserts; the
                                    // returned data is only logged.
                                    dataBase.DeleteAll();
                                    List<com.dalderen.drops.Model.StepsDataFromApi.Datum> dataBeans = stepsDetalisRespons.getData();
                                    Log.d("MyCheck", "onResponse: onReceive " + new Gson().toJson(dataBeans));
                                }else {
                                    Toast.makeText(context, "" + stepsDetalisRespons.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    // The baseline is also moved to the current total when the request fails.
                    preferences.setLastDateSteps(preferences.getTotalSteps());

                    Log.d("API", error.toString());
                    Toast.makeText(context, "" + error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                }
            });

            // Runs right after the request is queued and before either callback, so it logs the
            // rows as they were before any DeleteAll.
            Log.d("MyCheck", "onCreate: " + new Gson().toJson(dataBase.getData()));
        } else {
            preferences.setLastDateSteps(preferences.getTotalSteps());
        }
    }
}
