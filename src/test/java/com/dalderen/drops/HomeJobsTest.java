/*
 * Robolectric tests that drive the home screen against the server that Host.backend starts. Each
 * test signs a fresh user in through Host.signIn and stores that user's preferences. It then seeds
 * server data or local step counts, launches Main_Activty and waits on the real main looper until
 * the dashboard has loaded. Assertions compare what the screens show with values read back from
 * the same API through Host.api. The static helpers are shared with NewsJobsTest, which reuses
 * offline and online to cut and restore the network. They wrap system services, network state,
 * alarms, notifications and the step-counter sensor.
 */
package com.dalderen.drops;

import static com.dalderen.drops.Host.api;
import static com.dalderen.drops.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.SenitisingActivity;
import com.dalderen.drops.Activity.Settings_Activty;
import com.dalderen.drops.Activity.Settings_Weather_Activty;
import com.dalderen.drops.Activity.SpotIssueActivity;
import com.dalderen.drops.Activity.Weather_Activty;
import com.dalderen.drops.Alarm.NotificationReceiver;
import com.dalderen.drops.Fragment.DropUsageFragment2;
import com.dalderen.drops.Fragment.Fragment_Covid;
import com.dalderen.drops.Fragment.Fragment_Dashboard;
import com.dalderen.drops.Fragment.Fragment_Steps;
import com.dalderen.drops.Fragment.Fragment_Travel;
import com.dalderen.drops.SQLiteDatabase.StepsDataBase;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** A user signed in (as a social login leaves the app: token, name and unit saved). */
    static Preferences signIn(String name, String weatherType) throws Exception {
        // Host.signIn stores the token in preferences; the name and weather unit are written both
        // to the server and locally, because the app reads the name from preferences. The tests
        // show unit "1" as Celsius and "2" as Fahrenheit.
        String token = Host.signIn(name);
        api("update_customer_field", token, "weather_type", weatherType);
        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        prefs.setPRE_FirstName(name);
        prefs.setweather_type(weatherType);
        return prefs;
    }

    /** The step counter's total and the total at the last day's close. */
    static void counted(Preferences prefs, float total, float lastDay) {
        // Clearing the first-time flag keeps the stored totals as they are. The dashboard shows
        // total minus lastDay, so counted(prefs, 5000, 1000) gives 4000.0 steps today.
        prefs.setIsFirstTime(false);
        prefs.setTotalSteps(total);
        prefs.setLastDateSteps(lastDay);
    }

    @SuppressWarnings("unchecked")
    static <T> T service(String name) {
        // The unchecked cast lets callers name the manager type through the type argument; a wrong
        // type argument fails with ClassCastException at the call site.
        return (T) RuntimeEnvironment.getApplication().getSystemService(name);
    }

    static NetworkInfo offline() {
        // Returns the network that was active, so online can put back that exact object later.
        NetworkInfo was = HomeJobsTest.<ConnectivityManager>service(Context.CONNECTIVITY_SERVICE).getActiveNetworkInfo();
        shadowOf(HomeJobsTest.<ConnectivityManager>service(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return was;
    }

    static void online(NetworkInfo network) {
        shadowOf(HomeJobsTest.<ConnectivityManager>service(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    static Main_Activty home() {
        // The extra is passed as the string "false", not a boolean.
        return Host.launch(Main_Activty.class, new Intent().putExtra("is_new_register", "false"));
    }

    /** The texts of every TextView under the view. */
    static String texts(View view) {
        // Each TextView's text is wrapped in brackets and children follow in order, depth first. A
        // card with a value and a label therefore reads "[4000.0][Steps of 10000]".
        String out = view instanceof TextView ? "[" + ((TextView) view).getText() + "]" : "";
        // The instanceof check in the loop condition makes a plain View end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) out += texts(((ViewGroup) view).getChildAt(i));
        return out;
    }

    static Fragment shown(Main_Activty main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fmFragment);
    }

    static void awaitDashboard(Main_Activty main, Fragment before) {
        // Comparing with before tells a newly committed fragment from the one already shown.
        // Waiting for the services text ensures that the lines status has also arrived.
        Host.await(() -> shown(main) != before && shown(main) instanceof Fragment_Dashboard && text(main, R.id.tv_services).equals("Good Services"));
    }

    static String day(int plus) {
        // ISO form (yyyy-MM-dd), relative to the device's current date, so plus = -1 is yesterday.
        return LocalDate.now().plusDays(plus).toString();
    }

    static JSONObject london(Preferences prefs) throws Exception {
        // Fetches the same forecast the app requests for London, so the test can compare against
        // live values instead of fixed numbers.
        return api("new-current-weather", prefs.getPRE_TOKEN(), "latitude", "51.5074", "longitude", "-0.1278").getJSONObject("data");
    }

    @Test
    public void aSignedInUserSeesWeatherDropsStepsAndLinesOnTheDashboard() throws Exception {
        Preferences prefs = signIn("Ada", "1");
        api("drops-used-count", prefs.getPRE_TOKEN(), "usage_date", day(0) + " 09:30:00", "used_count", "3");
        counted(prefs, 5000, 1000);
        Main_Activty main = home();
        awaitDashboard(main, null);

        JSONObject weather = london(prefs);
        assertEquals(utills.getGreeting(), text(main, R.id.tvGM));
        assertEquals("Ada", text(main, R.id.tv_name));
        assertEquals("London", text(main, R.id.tv_cityname));
        assertEquals(weather.getJSONObject("current_forecast").getDouble("temp_c") + "°C", text(main, R.id.tv_temp));
        double tomorrow = weather.getJSONArray("upcoming_forecast").getJSONObject(1).getJSONObject("day").getDouble("avgtemp_c");
        assertTrue(texts(main.findViewById(R.id.view_pager)).startsWith("[" + tomorrow + "°C][Temperature]"));
        // The drops card counts only usages logged for today, here the single entry of 3.
        assertEquals("[Sanitise][3][Drops today]", texts(main.findViewById(R.id.view_pager2)));
        // 5000 - 1000 gives 4000.0 steps, shown against the default goal of 10000.
        assertEquals("[4000.0][Steps of 10000][1.89][Miles]", texts(main.findViewById(R.id.view_pager3)));

        main.findViewById(R.id.tv_services).performClick();
        RecyclerView lines = main.findViewById(R.id.rvGood);
        Host.await(() -> lines.getAdapter() != null);
        // Clicking the services header swaps the home content for the list of nine lines.
        assertEquals(9, lines.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.llHome).getVisibility());
    }

    static String chart(Activity detail) {
        String out = "";
        // Lists every point of the first data set as "x=y", with x truncated to an int.
        for (Entry e : ((LineDataSet) ((LineChart) detail.findViewById(R.id.chart1)).getData().getDataSetByIndex(0)).getValues()) {
            out += (int) e.getX() + "=" + e.getY() + " ";
        }
        return out;
    }

    static String chart(JSONObject day) throws Exception {
        String out = "";
        // Only these seven hours are sampled; the equality in the weather test shows the chart
        // holds exactly these points. The cast to float matches the float Y of an Entry.
        for (int hour : new int[]{0, 4, 8, 12, 16, 20, 23}) {
            out += hour + "=" + (float) day.getJSONArray("hour").getJSONObject(hour).getDouble("temp_f") + " ";
        }
        return out;
    }

    @Test
    public void theWeatherScreenShowsTodayInFahrenheitAndADayTileSwitchesTheView() throws Exception {
        Preferences prefs = signIn("Bea", "2");
        Main_Activty main = home();
        awaitDashboard(main, null);
        JSONObject weather = london(prefs);
        assertEquals(weather.getJSONObject("current_forecast").getDouble("temp_f") + "°F", text(main, R.id.tv_temp));

        main.findViewById(R.id.ivWind).performClick();
        Activity detail = Host.next();
        assertEquals(Weather_Activty.class, detail.getClass());
        // The test waits until this day label is one character long before reading the other
        // fields.
        Host.await(() -> text(detail, R.id.tv_day5).length() == 1);
        JSONArray days = weather.getJSONArray("upcoming_forecast");
        JSONObject today = days.getJSONObject(0).getJSONObject("day"), third = days.getJSONObject(2).getJSONObject("day");
        // Sunrise and sunset come as fixed strings from the server, so they are compared
        // literally.
        assertEquals("06:41 AM", text(detail, R.id.tvSunRise));
        assertEquals("05:46 PM", text(detail, R.id.tvSunSet));
        assertEquals(today.getDouble("maxwind_mph") + " mph", text(detail, R.id.tvWind));
        assertEquals(weather.getJSONObject("current_forecast").getInt("cloud") + "%", text(detail, R.id.tvRain));
        assertEquals(today.getDouble("avgtemp_f") + "°F", text(detail, R.id.tv_current_temp));
        // Day tiles round with utills.doubleToInt, while the current temperature keeps the full
        // double.
        assertEquals(utills.doubleToInt(third.getDouble("avgtemp_f")) + "°F", text(detail, R.id.tv_temp_2));
        assertEquals(chart(days.getJSONObject(0)), chart(detail));

        // Tapping the tile for the third forecast day moves the header, temperature and chart to
        // that day.
        detail.findViewById(R.id.ll2).performClick();
        assertEquals(utills.get_Day(days.getJSONObject(2).getString("date_epoch")), text(detail, R.id.tv_today_day));
        assertEquals(utills.doubleToInt(third.getDouble("avgtemp_f")) + "°F", text(detail, R.id.tv_current_temp));
        assertEquals(chart(days.getJSONObject(2)), chart(detail));
    }

    @Test
    public void aWeatherScreenClosedBeforeItsForecastArrivesIsLeftAlone() throws Exception {
        signIn("Gil", "1");
        // Reflection reaches the static OkHttpClient shared by the networking library, so the test
        // can see when its calls have finished.
        Field client = ANRequest.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        OkHttpClient calls = (OkHttpClient) client.get(null);
        for (Class<? extends Activity> screen : List.of(Weather_Activty.class, Settings_Weather_Activty.class)) {
            // Each screen is created, which starts its forecast request, and destroyed at once.
            Robolectric.buildActivity(screen, new Intent()).create().destroy();
            // The forecast comes in after the screen has gone.
            Host.await(() -> calls.dispatcher().runningCallsCount() == 0);
            // Runs callbacks posted for the finished calls against the destroyed screen; the test
            // passes if none of them throws.
            Host.idle(0);
        }
    }

    @Test
    public void theTabsShowTheirScreensTheMoreMenuOpensItsScreensAndBackTwiceLeaves() throws Exception {
        signIn("Cal", "1");
        Main_Activty main = home();
        Host.await(() -> shown(main) instanceof Fragment_Dashboard);
        // Pairs of tab view id and the fragment class that tab must show, visited in this order.
        Object[][] tabs = {{R.id.ll_corona, Fragment_Covid.class}, {R.id.ll_train, Fragment_Travel.class},
                {R.id.ll_steps, DropUsageFragment2.class}, {R.id.ll_home, Fragment_Dashboard.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            Host.idle(100);
            assertEquals(tab[1], shown(main).getClass());
        }
        // An interrupted permission request answers with no results, and nothing more is asked.
        main.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);

        Class<?>[] screens = {Settings_Activty.class, SpotIssueActivity.class, SenitisingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Menu items 0, 1 and 2 must start the settings, spot-issue and sanitising screens, in
            // that order.
            shown(main).getView().findViewById(R.id.iv_more).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2.1 s after the first press, the second press starts a new round: it shows the toast
        // again and does not finish.
        Host.idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A third press 1.5 s after the second falls inside the window and finishes the activity.
        Host.idle(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(HomeJobsTest.<AlarmManager>service(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Matches an alarm by the component class of the intent saved in its PendingIntent.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return alarm;
        }
        // Null means no alarm targets that receiver, which the step-goal test relies on.
        return null;
    }

    static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf(HomeJobsTest.<AlarmManager>service(Context.ALARM_SERVICE)).fireAlarm(alarm);
        // Lets the receiver's posted work run before notifications are read.
        Host.idle(10);
    }

    static List<String> notifications() {
        List<String> out = new ArrayList<>();
        for (Notification n : shadowOf(HomeJobsTest.<NotificationManager>service(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each entry reads "title: text", as compared in the step-goal test.
            out.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return out;
    }

    @Test
    public void reachingTheStepGoalNotifiesOnceAndOnlyWithItsSwitchOn() throws Exception {
        Preferences prefs = signIn("Dan", "1");
        api("update_customer_field", prefs.getPRE_TOKEN(), "step_goal", "3000");
        prefs.setStepGoal(true);
        counted(prefs, 5000, 1000);
        Main_Activty main = home();
        awaitDashboard(main, null);
        // With the goal set to 3000 on the server, the card shows 4000.0 against it.
        assertEquals("[4000.0][Steps of 3000][1.89][Miles]", texts(main.findViewById(R.id.view_pager3)));
        fire(alarmFor(NotificationReceiver.class));
        assertEquals(Collections.singletonList("steps: Your steps goal is complete."), notifications());
        // The flag records that today's notification was sent, so it is not sent again.
        assertTrue(prefs.getTodayStepGoalNotify());

        // The first pass marks today as notified with the switch on; the second clears both.
        // Neither case may schedule the alarm again.
        for (boolean notified : new boolean[]{true, false}) {
            prefs.setTodayStepGoalNotify(notified);
            prefs.setStepGoal(notified);
            Fragment before = shown(main);
            main.findViewById(R.id.ll_home).performClick();
            awaitDashboard(main, before);
            assertNull(alarmFor(NotificationReceiver.class));
        }
    }

    static Sensor stepCounter() {
        // Registering a step-counter sensor lets the fragment's listener receive events sent
        // through walk.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(HomeJobsTest.<SensorManager>service(Context.SENSOR_SERVICE)).addSensor(counter);
        return counter;
    }

    static void walk(Sensor counter, float total) {
        // A step counter reports its running total since boot, so values passes a total, not a
        // step delta.
        shadowOf(HomeJobsTest.<SensorManager>service(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).setTimestamp(System.nanoTime()).build());
    }

    /** Opens the steps screen from the dashboard's steps card; returns its bars as "count/height", oldest first. */
    static String stepsScreen(Main_Activty main) {
        ((ViewGroup) main.findViewById(R.id.view_pager3)).getChildAt(0).performClick();
        Host.idle(100);
        assertEquals(Fragment_Steps.class, shown(main).getClass());
        ViewGroup graph = shown(main).getView().findViewById(R.id.rvDropsGraf);
        String out = "";
        for (int i = 0; i < graph.getChildCount(); i++) {
            // Each bar reads "label/height in px"; heights are scaled to the largest count in
            // view.
            out += text(graph.getChildAt(i), R.id.tvStap) + "/" + graph.getChildAt(i).findViewById(R.id.vGraph).getLayoutParams().height + " ";
        }
        return out.trim();
    }

    @Test
    public void theStepCounterCountsTodayFromItsFirstReadingAndTheStepsScreenGraphsTheWeek() throws Exception {
        Preferences prefs = signIn("Eve", "1");
        api("sync-step-counter", prefs.getPRE_TOKEN(), "sync_data",
                "[{\"date\":\"" + day(-1) + "\",\"steps\":6000},{\"date\":\"" + day(-3) + "\",\"steps\":3000}]");
        Sensor counter = stepCounter();
        Main_Activty main = home();
        StepsDataBase db = new StepsDataBase(main);
        // Eight rows: the synced history plus a row for today at index 7.
        Host.await(() -> db.getData().size() == 8);
        awaitDashboard(main, null);

        // The first reading is taken as the baseline, so 1200 adds no steps.
        walk(counter, 1200);
        assertEquals(0f, prefs.getTodaySteps(), 0);
        // 1500 - 1200 = 300 steps today, which is also written to today's database row.
        walk(counter, 1500);
        assertEquals(300f, prefs.getTodaySteps(), 0);
        assertEquals(day(0), db.getData().get(7).getDate());
        assertEquals(300, db.getData().get(7).getStepsCount());

        // Seven bars for the seven days before today, oldest first. 6000 is the largest and gets
        // 300, so 3000 gets 150.
        assertEquals("0/0 0/0 0/0 0/0 3000/150 0/0 6000/300", stepsScreen(main));
        assertEquals("300 Steps", text(shown(main).getView(), R.id.tv_today_day));
        View yesterday = ((ViewGroup) shown(main).getView().findViewById(R.id.rvDropsGraf)).getChildAt(6);
        // The last bar, index 6, is yesterday.
        assertEquals(utills.getTime_Steps(day(-1)), text(yesterday, R.id.tvDate));

        // Away from the screen and back to it: the counter is let go and taken up again, and the bars stay as they were.
        Fragment steps = shown(main);
        SensorManager sensors = service(Context.SENSOR_SERVICE);
        main.getSupportFragmentManager().beginTransaction().detach(steps).commitNow();
        assertFalse(shadowOf(sensors).hasListener((SensorEventListener) steps));
        main.getSupportFragmentManager().beginTransaction().attach(steps).commitNow();
        assertTrue(shadowOf(sensors).hasListener((SensorEventListener) steps));
        assertEquals(7, ((RecyclerView) steps.getView().findViewById(R.id.rvDropsGraf)).getAdapter().getItemCount());
    }

    @Test
    public void offlineWithAFewDaysStoredTheStepsScreenGraphsWhatItHas() throws Exception {
        Preferences prefs = signIn("Fay", "1");
        prefs.setstep_goal("10000");
        // 5000 - 4500 gives the 500 steps expected for today.
        counted(prefs, 5000, 4500);
        StepsDataBase db = new StepsDataBase(RuntimeEnvironment.getApplication());
        db.InsertData(day(-2), 2000);
        db.InsertData(day(-1), 4000);
        // With no network the steps come only from the local database.
        offline();
        Main_Activty main = home();
        Host.idle(100);
        // Index 2 is the row added for today after the two stored days.
        assertEquals(500, db.getData().get(2).getStepsCount());
        // Only the two stored days are graphed; 4000 is the largest and gets 300, so 2000 gets
        // 150.
        assertEquals("2000/150 4000/300", stepsScreen(main));
        assertEquals("500 Steps", text(shown(main).getView(), R.id.tv_today_day));
    }
}
