/*
 * Robolectric tests of the settings hub and its screens for weather, step goal and notifications.
 * The server-backed tests start the backend, log in a newly created user and launch a screen. They
 * then check both the local Preferences and the customer profile the server returns through
 * api("get_customer_profile"). The notification test needs no server and only checks that switch
 * states persist between launches.
 */
package com.dalderen.drops;

import static com.dalderen.drops.AccountJobsTest.awaitToast;
import static com.dalderen.drops.AccountJobsTest.logIn;
import static com.dalderen.drops.AccountJobsTest.newUser;
import static com.dalderen.drops.Host.api;
import static com.dalderen.drops.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalderen.drops.Activity.Account_Activty;
import com.dalderen.drops.Activity.Settings_Activty;
import com.dalderen.drops.Activity.Settings_Notification_Activty;
import com.dalderen.drops.Activity.Settings_Step_Activty;
import com.dalderen.drops.Activity.Settings_TC_Activty;
import com.dalderen.drops.Activity.Settings_Weather_Activty;
import com.dalderen.drops.Utills.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void theHubShowsTheUserAndOpensEachSettingsScreen() throws Exception {
        Host.backend();
        logIn(newUser("Sam", true)[0]);
        Activity hub = Host.launch(Settings_Activty.class, new Intent());
        // The hub shows the full name of the user just created, exactly as "Sam Tester", and a
        // non-empty staying-since date.
        assertEquals("Sam Tester", text(hub, R.id.tv_name_title));
        assertFalse(text(hub, R.id.tvStayingSinceDate).isEmpty());
        // Rows and target screens are paired by index; each click's started activity is read and
        // consumed before the next row is clicked.
        int[] rows = {R.id.LL_Account, R.id.LL_Weather, R.id.LL_Steps, R.id.LL_Notifications};
        Class<?>[] screens = {Account_Activty.class, Settings_Weather_Activty.class, Settings_Step_Activty.class, Settings_Notification_Activty.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // The terms row is checked apart, because Host.next() hands back the started activity
        // itself, so its back button can be tapped and must finish it.
        hub.findViewById(R.id.LL_tc).performClick();
        Activity terms = Host.next();
        assertEquals(Settings_TC_Activty.class, terms.getClass());
        terms.findViewById(R.id.tv_back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void theTemperatureUnitIsSavedAtTheServerAndShown() throws Exception {
        Host.backend();
        logIn(newUser("Wes", true)[0]);
        Activity screen = Host.launch(Settings_Weather_Activty.class, new Intent());
        TextView temperature = screen.findViewById(R.id.tv_temp_1);
        // The screen first shows Celsius, and the switch starts unchecked.
        Host.await(() -> temperature.getText().toString().endsWith("°C"));
        SwitchCompat unit = screen.findViewById(R.id.switch_weather);
        assertFalse(unit.isChecked());
        // The switch is marked pressed before the click, as during a real touch.
        unit.setPressed(true);
        unit.performClick();
        Host.await(() -> temperature.getText().toString().endsWith("°F"));
        Preferences prefs = new Preferences(screen);
        // Fahrenheit is stored as type 2, as the string "2" in Preferences and as the integer 2 on
        // the server.
        assertEquals("2", prefs.getweather_type());
        assertEquals(2, api("get_customer_profile", prefs.getPRE_TOKEN()).getJSONObject("data").getInt("weather_type"));
    }

    @Test
    public void theStepGoalIsSavedAtTheServerAndAnEmptyOrRefusedGoalIsNot() throws Exception {
        Host.backend();
        logIn(newUser("Stu", true)[0]);
        Activity screen = Host.launch(Settings_Step_Activty.class, new Intent());
        EditText goal = screen.findViewById(R.id.et_number);
        // The goal field starts at 10000.
        assertEquals("10000", goal.getText().toString());
        goal.setText("");
        // An empty goal is refused at once, so the toast can be read without waiting.
        screen.findViewById(R.id.tv_login_btn).performClick();
        assertEquals("Enter step count", ShadowToast.getTextOfLatestToast());
        Preferences prefs = new Preferences(screen);
        // "0" passes that check, but the refusal toast has to be awaited, and the stored goal
        // stays 10000.
        goal.setText("0");
        screen.findViewById(R.id.tv_login_btn).performClick();
        awaitToast("Step goal must be a positive number");
        assertEquals("10000", prefs.getstep_goal());

        // The flag is set first so the test can show that a successful save clears it.
        prefs.setTodayStepGoalNotify(true);
        goal.setText("8000");
        screen.findViewById(R.id.tv_login_btn).performClick();
        awaitToast("Updated successfully");
        assertEquals("8000", prefs.getstep_goal());
        assertFalse(prefs.getTodayStepGoalNotify());
        assertEquals(8000, api("get_customer_profile", prefs.getPRE_TOKEN()).getJSONObject("data").getInt("step_goal"));
    }

    @Test
    public void theNotificationSwitchesAreKept() {
        // Each switch is clicked once from its starting state; SanitiseAlerts is left alone and
        // must stay off after a second launch reads the stored values.
        Activity screen = Host.launch(Settings_Notification_Activty.class, new Intent());
        screen.findViewById(R.id.switch_goal).performClick();
        screen.findViewById(R.id.switch_train_updates).performClick();
        Preferences prefs = new Preferences(screen);
        assertTrue(prefs.getStepGoal());
        assertTrue(prefs.getTrainUpdates());
        assertFalse(prefs.getSanitiseAlerts());
        Activity again = Host.launch(Settings_Notification_Activty.class, new Intent());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_goal)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_train_updates)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_SanitiseAlerts)).isChecked());
    }
}
