/*
 * Checks the step-sync jobs: the nightly MyBroadcastReceiver alarm, the MyWork worker,
 * FitService's sensor counting, how the service and the receiver arm the nightly alarm, and the
 * sanitise, train and boot-time reminder notifications. Several tests sign in, seed step counts
 * with HomeJobsTest helpers, open home and then fire alarms or run work. They read results from
 * three places: the StepsDataBase rows, Preferences and the server through serverSteps. runWork
 * needs WorkManager to be initialised first, as the worker test does before calling it. With
 * counted(prefs, 7000, 2000), today's stored count is their difference, 5000, which the nightly
 * test asserts.
 */
package com.dalderen.drops;

import static com.dalderen.drops.HomeJobsTest.alarmFor;
import static com.dalderen.drops.HomeJobsTest.counted;
import static com.dalderen.drops.HomeJobsTest.day;
import static com.dalderen.drops.HomeJobsTest.fire;
import static com.dalderen.drops.HomeJobsTest.home;
import static com.dalderen.drops.HomeJobsTest.notifications;
import static com.dalderen.drops.HomeJobsTest.offline;
import static com.dalderen.drops.HomeJobsTest.service;
import static com.dalderen.drops.HomeJobsTest.signIn;
import static com.dalderen.drops.HomeJobsTest.stepCounter;
import static com.dalderen.drops.HomeJobsTest.walk;
import static com.dalderen.drops.Host.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.Settings_Notification_Activty;
import com.dalderen.drops.Alarm.AlarmReceiver;
import com.dalderen.drops.Alarm.FitService;
import com.dalderen.drops.Alarm.LocalData;
import com.dalderen.drops.Alarm.MyBroadcastReceiver;
import com.dalderen.drops.Alarm.MyWork;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Leg;
import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class StepSyncJobsTest {

    /** The server's steps for a day, read back through an empty sync. */
    static int serverSteps(Preferences prefs, String date) throws Exception {
        // Each entry of the returned data array is expected to carry a date and a steps count; a
        // missing data array makes getJSONArray throw.
        JSONArray days = api("sync-step-counter", prefs.getPRE_TOKEN(), "sync_data", "").getJSONArray("data");
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).getString("date").equals(date)) return days.getJSONObject(i).getInt("steps");
        }
        // -1 marks a date the server has no entry for, so comparing it with any real count fails.
        return -1;
    }

    @Test
    public void theNightlyAlarmClosesTheDayUploadsItClearsTheRowsAndArmsTheNext() throws Exception {
        Preferences prefs = signIn("Gus", "1");
        counted(prefs, 7000, 2000);
        prefs.setTodayStepGoalNotify(true);
        Sensor counter = stepCounter();
        Main_Activty main = home();
        StepsDataBase db = new StepsDataBase(main);
        // The wait ends once home has written eight rows; the last of them holds today's 7000 −
        // 2000 = 5000.
        Host.await(() -> db.getData().size() == 8);
        assertEquals(5000, db.getData().get(7).getStepsCount());
        long nightly = alarmFor(MyBroadcastReceiver.class).triggerAtTime;
        // The nightly alarm must sit at 23:50:00 on today's date.
        assertEquals(day(0) + " 23:50:00", DateFormat.format("yyyy-MM-dd HH:mm:ss", nightly).toString());

        // The sensor total rises to 7400, so the day being closed is 7400 − 2000 = 5400, which the
        // server must then hold for today.
        walk(counter, 7400);
        fire(alarmFor(MyBroadcastReceiver.class));
        Host.await(() -> db.getData().isEmpty());
        assertEquals(5400, serverSteps(prefs, day(0)));
        // After closing, the last-date total takes the sensor's 7400 so tomorrow counts from it,
        // today's count resets to 0, and the goal-notified flag clears.
        assertEquals(7400f, prefs.getLastDateSteps(), 0);
        assertEquals(0f, prefs.getTodaySteps(), 0);
        assertFalse(prefs.getTodayStepGoalNotify());
        // Fired at another time of day, it re-arms for the next 23:50.
        long next = alarmFor(MyBroadcastReceiver.class).triggerAtTime;
        assertEquals("23:50:00", DateFormat.format("HH:mm:ss", next).toString());
        // The re-armed time must lie ahead of now but no more than one day ahead.
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

        // The next time the app opens, its 23:50 arming replaces that one: one nightly alarm.
        home();
        // A single scheduled alarm in all shows that home's arming replaced the re-armed one
        // rather than adding a second.
        assertEquals(1, shadowOf(HomeJobsTest.<AlarmManager>service(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // The 1000 ms tolerance allows for time passing between the two armings.
        assertEquals(nightly, alarmFor(MyBroadcastReceiver.class).triggerAtTime, 1000);
    }

    @Test
    public void offlineTheClosedDayStaysStoredAndGoesUpWithTheNextNightsUpload() throws Exception {
        Preferences prefs = signIn("Hal", "1");
        // With 3000 and 1000 the day closed tonight is 2000, stored after the 4000 row for
        // yesterday.
        counted(prefs, 3000, 1000);
        StepsDataBase db = new StepsDataBase(RuntimeEnvironment.getApplication());
        db.InsertData(day(-1), 4000);
        NetworkInfo network = offline();
        home();
        fire(alarmFor(MyBroadcastReceiver.class));
        // Offline, the upload fails and the rows stay, so the test waits on the last-date total
        // becoming 3000 instead of on the table emptying.
        Host.await(() -> prefs.getLastDateSteps() == 3000);
        // Both days stay stored, yesterday's 4000 first and tonight's 2000 second.
        assertEquals(4000, db.getData().get(0).getStepsCount());
        assertEquals(2000, db.getData().get(1).getStepsCount());

        HomeJobsTest.online(network);
        // The next firing with the network back uploads every stored day, so the table empties and
        // the server then holds yesterday's 4000.
        fire(alarmFor(MyBroadcastReceiver.class));
        Host.await(() -> db.getData().isEmpty());
        assertEquals(4000, serverSteps(prefs, day(-1)));
    }

    @Test
    public void theStepServiceThatHomeStartsKeepsTheSensorTotalAndARestartedCounterKeepsToday() {
        Application app = RuntimeEnvironment.getApplication();
        Preferences prefs = new Preferences(app);
        // The last-date total 5000 sits above the readings walked below, as when the sensor
        // counter has restarted.
        counted(prefs, 5800, 5000);
        prefs.setTodaySteps(800);
        Sensor counter = stepCounter();
        offline();
        home();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FitService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent home started, and must register itself as the
        // step sensor's listener on create and start.
        FitService fit = Robolectric.buildService(FitService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(HomeJobsTest.<SensorManager>service(Context.SENSOR_SERVICE)).hasListener(fit));

        // A reading of 100 is below the last-date 5000: totalFit and the total follow the sensor,
        // while today's 800 is kept instead of becoming 100 − 5000.
        walk(counter, 100);
        assertEquals(100f, FitService.totalFit, 0);
        assertEquals(100f, prefs.getTotalSteps(), 0);
        assertEquals(800f, prefs.getTodaySteps(), 0);
        // From 100 to 150 adds 50, so today grows from 800 to 850 by the difference between
        // successive readings.
        walk(counter, 150);
        assertEquals(150f, FitService.totalFit, 0);
        assertEquals(850f, prefs.getTodaySteps(), 0);
    }

    @Test
    public void theStepServiceAndTheReceiverArmTheirAlarmsForTheNightlyReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 1);
        // With an interval of 0 the receiver does not use the given hour-ahead time; it arms about
        // 5 seconds from now, within the 1000 ms tolerance.
        new MyBroadcastReceiver().setRepeatAlarm(app, at, 0, 0);
        assertEquals(System.currentTimeMillis() + 5000, alarmFor(MyBroadcastReceiver.class).triggerAtTime, 1000);
        FitService fit = Robolectric.buildService(FitService.class).create().startCommand(0, 1).get();
        fit.setRepeatAlarm(app, at, 0, AlarmManager.INTERVAL_DAY);
        // FitService's version arms the receiver at exactly the calendar's time.
        assertEquals(at.getTimeInMillis(), alarmFor(MyBroadcastReceiver.class).triggerAtTime);
    }

    /** Enqueues MyWork and waits until WorkManager has run it. */
    static void runWork(Application app) throws Exception {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWork.class).build();
        // getResult().get() blocks until the request is recorded, so the following lookup by id
        // finds it.
        WorkManager.getInstance(app).enqueue(work).getResult().get();
        Host.await(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState().isFinished();
            } catch (Exception e) {
                // The future's checked exceptions are wrapped because the await condition cannot
                // throw them.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theDailyWorkerClosesAChangedDayUploadsItQueuesTheNextRunAndLeavesAClosedDayAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Preferences prefs = signIn("Ivy", "1");
        counted(prefs, 9000, 6000);
        // The stored day is yesterday, so the worker sees the date change and closes a day.
        prefs.setTodayDateForStape(day(-1));
        StepsDataBase db = new StepsDataBase(app);
        db.InsertData(day(-1), 4000);
        // One background thread for WorkManager's tasks and workers (Room refuses the main thread); the
        // app runs in its default process, whose name Robolectric leaves unset.
        Executor thread = Executors.newSingleThreadExecutor();
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(thread).setTaskExecutor(thread)
                .setDefaultProcessName(app.getPackageName()).build());
        runWork(app);
        Host.await(() -> db.getData().isEmpty());
        assertEquals(4000, serverSteps(prefs, day(-1)));
        // Both the stored 4000 for yesterday and today's 9000 − 6000 = 3000 must reach the server.
        assertEquals(3000, serverSteps(prefs, day(0)));
        assertEquals(day(0), prefs.getTodayDateForStape());
        assertEquals(9000f, prefs.getLastDateSteps(), 0);
        List<WorkInfo.State> states = new ArrayList<>();
        // Two runs carry the worker's tag: the finished one and the next run it queued.
        for (WorkInfo run : WorkManager.getInstance(app).getWorkInfosByTag(MyWork.class.getName()).get()) states.add(run.getState());
        // Sorting by the enum's order puts ENQUEUED before SUCCEEDED, so the comparison does not
        // depend on the order the runs are listed in.
        Collections.sort(states);
        assertEquals(Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.SUCCEEDED), states);

        // Now that the stored date is today, a higher total must not close the day again: no rows
        // and the last-date total stays 9000.
        prefs.setTotalSteps(9500);
        runWork(app);
        assertTrue(db.getData().isEmpty());
        assertEquals(9000f, prefs.getLastDateSteps(), 0);
    }

    @Test
    public void sanitiseAndTrainNotificationsShowOnlyWhileTheirSwitchesAreOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The leg holds only the three fields the train notice uses.
        TrainStatus_Leg leg = new Gson().fromJson("{\"instruction\":\"Victoria line to Brixton\","
                + "\"departureTime\":\"2021-03-04T10:05:00\",\"arrivalTime\":\"2021-03-04T10:20:00\"}", TrainStatus_Leg.class);
        Settings_Notification_Activty settings = Host.launch(Settings_Notification_Activty.class, new Intent());
        utills.sendSanitizerNotification(app);
        utills.sendTrainNotification(app, leg);
        Host.idle(10);
        // Both switches start off, so neither call shows anything.
        assertEquals(Collections.emptyList(), notifications());

        settings.findViewById(R.id.switch_SanitiseAlerts).performClick();
        utills.sendSanitizerNotification(app);
        Host.idle(10);
        // The notice text joins its title and body with ": ".
        assertEquals(Collections.singletonList("Sanitise: Please use sanitise."), notifications());
        settings.findViewById(R.id.switch_train_updates).performClick();
        utills.sendTrainNotification(app, leg);
        Host.idle(10);
        // The train notice is built from the instruction and the HH:mm of departure and arrival,
        // 10:05 and 10:20.
        assertEquals(Collections.singletonList("Victoria line to Brixton: Departs 10:05, arrives 10:20"), notifications());
    }

    @Test
    public void theTrainReminderIsArmedAgainAfterABootAndShowsWhenItFires() {
        Application app = RuntimeEnvironment.getApplication();
        new LocalData(app).set_hour(7);
        new LocalData(app).set_min(45);
        // The boot broadcast must re-arm the train reminder from the stored 7:45, repeating daily.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle(10);
        assertEquals("07:45:00", DateFormat.format("HH:mm:ss", alarmFor(AlarmReceiver.class).triggerAtTime).toString());
        assertEquals(AlarmManager.INTERVAL_DAY, alarmFor(AlarmReceiver.class).interval);
        fire(alarmFor(AlarmReceiver.class));
        // Firing it shows the fixed train reminder text.
        assertEquals(Collections.singletonList("Your train is arriving in 5 Minutes: See Details"), notifications());
    }
}
