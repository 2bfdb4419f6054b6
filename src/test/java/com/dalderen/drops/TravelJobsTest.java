/*
 * Drives the Travel tab inside Main_Activty, the Travel_FromTo_Activty stop picker and the
 * Travel_Status_Activty2 journey screen. travelTab signs in, builds the main activity through a
 * controller kept in host, and opens the tab. returnFrom needs that same controller to hand a
 * picker's result back, so it only works after travelTab. pick types into an autocomplete field,
 * waits for server suggestions and takes the first. leg reads a row of whichever list the screen
 * shows under recycleview_travel, and trainNotices collects the titles of broadcasts sent to
 * NotificationTrainReceiver.
 */
package com.dalderen.drops;

import static com.dalderen.drops.Host.text;
import static com.dalderen.drops.NewsJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.Travel_FromTo_Activty;
import com.dalderen.drops.Activity.Travel_Status_Activty2;
import com.dalderen.drops.Alarm.AlarmReceiver;
import com.dalderen.drops.Alarm.NotificationTrainReceiver;
import com.dalderen.drops.Utills.DbHelper1;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;
import java.util.Calendar;
import java.util.List;

/** The Travel tab (Fragment_Travel in Main_Activty, as the app hosts it), the stop picker and the journey. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest {

    /**
     * Set only by travelTab; the tests that start from blankPicker leave it null and never call
     * returnFrom.
     */
    private ActivityController<Main_Activty> host;

    private Activity travelTab() throws Exception {
        Host.signIn("Traveller");
        // setup takes the activity through create, start and resume so its views can be clicked.
        host = Robolectric.buildActivity(Main_Activty.class, new Intent()).setup();
        host.get().findViewById(R.id.ll_train).performClick();
        // Running the main looper's posted tasks lets the tab switch finish before the test reads
        // views.
        Host.idle(0);
        return host.get();
    }

    /** Android's part: the tab, paused while the picker is open, gets its result and resumes. */
    private void returnFrom(Activity picker) {
        host.pause();
        shadowOf(host.get()).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.resume();
    }

    private static void pick(Activity picker, int field, String typed) {
        AutoCompleteTextView stop = picker.findViewById(field);
        stop.setText(typed);
        // Suggestions arrive from an asynchronous search, so the adapter is empty until the answer
        // comes back.
        Host.await(() -> stop.getAdapter().getCount() > 0);
        stop.showDropDown();
        // The dropdown must be shown and laid out before its first row can be clicked.
        Host.idle(0);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
    }

    /** The stop picker opened with neither stop chosen. */
    private static Activity blankPicker() {
        // All four extras are empty strings, so the picker opens with nothing chosen.
        return Host.launch(Travel_FromTo_Activty.class,
                new Intent().putExtra("From_id", "").putExtra("From_name", "").putExtra("To_id", "").putExtra("To_name", ""));
    }

    private static View leg(Activity screen, int position) {
        return row(screen.findViewById(R.id.recycleview_travel), position);
    }

    private static List<String> trainNotices() {
        // Every broadcast the app has sent is kept, so earlier notices stay in the list and the
        // count grows across a test.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> sent.getComponent().getClassName().equals(NotificationTrainReceiver.class.getName()))
                .map(sent -> sent.getStringExtra("title")).collect(Collectors.toList());
    }

    @Test
    public void aJourneyBetweenPickedStopsShowsItsLegsNotifiesAndAChosenTimeSetsTheReminder() throws Exception {
        Activity main = travelTab();
        // Train updates are switched on so the journey is allowed to send its notices.
        new Preferences(main).setTrainUpdates(true);
        main.findViewById(R.id.et_from).performClick();
        Activity picker = Host.next();
        pick(picker, R.id.et_from, "Brix");
        pick(picker, R.id.et_to, "Ban");
        picker.findViewById(R.id.tv_Go_btn).performClick();
        returnFrom(picker);
        // After returnFrom the tab shows the picked destination, and the journey screen then opens
        // by itself.
        assertEquals("Bank", text(main, R.id.et_to));

        Activity journey = Host.awaitNext();
        assertEquals(Travel_Status_Activty2.class, journey.getClass());
        assertEquals("Brixton", text(journey, R.id.et_from));
        assertEquals("21 min", text(journey, R.id.tv_main_duration));
        assertEquals("Victoria line to Oxford Circus", text(leg(journey, 0), R.id.tv_description));
        assertEquals("3 min walk", text(leg(journey, 1), R.id.tv_duration));
        assertEquals("Bank", text(leg(journey, 2), R.id.tv_end_name));
        Host.idle(0);
        // One notice per train leg: of the three legs, the middle one is a walk and sends none.
        assertEquals(List.of("Victoria line to Oxford Circus", "Central line to Bank"), trainNotices());
        // Under id 0 the notification manager holds the later leg's title, Central line to Bank.
        assertEquals("Central line to Bank", shadowOf(shadowOf(main.getSystemService(NotificationManager.class)).getNotification(0)).getContentTitle());

        journey.findViewById(R.id.tv_time_main).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Choosing 9:05 and confirming must show the time, recompute the legs from it and arm the
        // reminder.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", text(journey, R.id.tv_time_main));
        Host.await(() -> text(leg(journey, 0), R.id.tv_time).equals("09:05"));
        Host.idle(0);
        // The recomputed journey sends two more train notices, making four in all.
        assertEquals(4, trainNotices().size());
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(main.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(alarm -> shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName()))
                .findFirst().get();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        // The reminder's minute of the day must be 9 × 60 + 5 = 545.
        assertEquals(9 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);

        journey.findViewById(R.id.tv_back).performClick();
        assertTrue(journey.isFinishing());
        // Leaving the journey clears the flag that Go sets in the picker.
        assertFalse(utills.comeFromTravelSelected);
    }

    @Test
    public void stopSearchStartsAtThreeLettersAndRecentStopsFillFromThenTo() throws Exception {
        Host.signIn("Traveller");
        Activity first = blankPicker();
        ((TextView) first.findViewById(R.id.et_from)).setText("Ba");
        pick(first, R.id.et_to, "Brix");
        assertEquals(0, ((AutoCompleteTextView) first.findViewById(R.id.et_from)).getAdapter().getCount());
        pick(first, R.id.et_from, "Ban");
        // Picking Bank a second time must not add a second recent entry, leaving Bank and Brixton.
        pick(first, R.id.et_from, "Ban");
        assertEquals(2, new DbHelper1(first).get_Recent_Data().size());

        Activity again = blankPicker();
        // On a fresh picker, the first recent stop tapped fills from and the next fills to: row 1
        // is Bank and row 0 is Brixton.
        leg(again, 1).performClick();
        leg(again, 0).performClick();
        assertEquals("Bank", text(again, R.id.et_from));
        assertEquals("Brixton", text(again, R.id.et_to));
        again.findViewById(R.id.tv_Go_btn).performClick();
        Intent chosen = shadowOf(again).getResultIntent();
        assertEquals("Bank", chosen.getStringExtra("From_name"));
        // The To_id returned is the id of the first recent entry, Brixton.
        assertEquals(new DbHelper1(again).get_Recent_Data().get(0).from_to_id, chosen.getStringExtra("To_id"));
        assertTrue(utills.comeFromTravelSelected);
    }

    @Test
    public void aStopPickedFromTheNarrowedDropdownIsTheOneReturned() throws Exception {
        Host.signIn("Traveller");
        Activity picker = blankPicker();
        for (int field : new int[]{R.id.et_from, R.id.et_to}) {
            AutoCompleteTextView stop = picker.findViewById(field);
            // The server finds Holborn and Borough; the dropdown keeps the names a word of which starts with the text.
            stop.setText("Bor");
            // Each wait is needed because filtering finishes after the call that starts it
            // returns.
            Host.await(() -> stop.getAdapter().getCount() == 2);
            stop.refreshAutoCompleteResults();
            Host.await(() -> stop.getAdapter().getCount() == 1);
            stop.showDropDown();
            Host.idle(0);
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
            // Cut below three letters, the text leaves no earlier suggestion to pick.
            stop.setText("Ho");
            assertEquals(0, stop.getAdapter().getCount());
        }
        picker.findViewById(R.id.tv_Go_btn).performClick();
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("Borough", chosen.getStringExtra("From_name"));
        assertEquals("Borough", chosen.getStringExtra("To_name"));
    }

    @Test
    public void goNeedsBothStopsAndShowsTheServersRefusal() throws Exception {
        Activity main = travelTab();
        // With no stops chosen, Go shows this toast and opens nothing.
        main.findViewById(R.id.tv_Go_btn).performClick();
        assertEquals("Please enter the details", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.et_to).performClick();
        Activity picker = Host.next();
        pick(picker, R.id.et_from, "Brix");
        // Brixton is picked for both stops, and the picker is left by back rather than Go.
        pick(picker, R.id.et_to, "Brix");
        picker.findViewById(R.id.tv_back).performClick();
        returnFrom(picker);
        assertEquals("Brixton", text(main, R.id.et_to));
        main.findViewById(R.id.tv_Go_btn).performClick();
        // The server refuses a journey whose stops are the same; its message is shown as a toast
        // and no journey screen opens.
        Host.await(() -> "Start and destination are the same stop".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.next());
    }

    @Test
    public void theLineStatusListShowsEachLineWithItsStatusColoured() throws Exception {
        Activity main = travelTab();
        // The status list must reach nine lines before rows are read.
        NewsJobsTest.awaitCount(main.findViewById(R.id.recycleview_travel), 9);
        assertEquals("Bakerloo", text(leg(main, 0), R.id.tv_name));
        TextView good = leg(main, 0).findViewById(R.id.tv_status), late = leg(main, 1).findViewById(R.id.tv_status);
        assertEquals("Good Service", good.getText().toString());
        // Good Service is drawn in black2 and Minor Delays in orange_2.
        assertEquals(main.getColor(R.color.black2), good.getCurrentTextColor());
        assertEquals("Minor Delays", late.getText().toString());
        assertEquals(main.getColor(R.color.orange_2), late.getCurrentTextColor());
    }
}
