/*
 * Robolectric tests for recording sanitiser drops: the add sheet, the week row and month calendar
 * on the sanitiser tab, the usage grid fragment, and the dashboard pager that leads to the NFC
 * screen. Static helpers open the tab and wait for it to load, find member cards, follow the next
 * started activity, find and tap calendar day cells, and fill the add sheet and its date picker.
 * DispenserJobsTest reuses openSanitiser, card, follow and memberId. Each test signs in with
 * Host.signIn and checks results through view text, toasts, dialogs and notifications.
 */
package com.dalderen.drops;

import static com.dalderen.drops.Host.api;
import static com.dalderen.drops.Host.signIn;
import static com.dalderen.drops.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applandeo.materialcalendarview.CalendarView;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.NFC_Activty;
import com.dalderen.drops.Fragment.DropUsagFragment;
import com.dalderen.drops.Fragment.DropUsageFragment2;
import com.dalderen.drops.Utills.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DropsUsedJobsTest {
    /**
     * Ids of the seven week cells in order; the calendar test maps Calendar.DAY_OF_WEEK onto them
     * with Monday first.
     */
    static final int[] WEEK = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
    /**
     * Date key used to compare calendar cells; its first seven characters, yyyy-MM, identify a
     * month.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    static int memberId(String token, int position) throws Exception {
        // Returns the id at this index of the member-list data array, so position 0 is the first
        // member.
        return api("member-list", token).getJSONArray("data").getJSONObject(position).getInt("id");
    }

    /** Home, then the sanitiser tab, until its carousel and counts have loaded. */
    static Main_Activty openSanitiser() {
        Main_Activty main = Host.launch(Main_Activty.class, new Intent());
        main.findViewById(R.id.ll_tab).findViewById(R.id.ll_steps).performClick();
        // Waits until the member list exists with an adapter and the usage text is non-empty,
        // because both load after the tab click.
        Host.await(() -> main.findViewById(R.id.rvMember) != null && ((RecyclerView) main.findViewById(R.id.rvMember)).getAdapter() != null
                && text(main, R.id.tvUsages).length() > 0);
        return main;
    }

    static View card(RecyclerView list, int position) {
        // Works only for a position already laid out; otherwise the holder is null and this
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the next screen the app starts (not the permission dialog) and creates it as Android would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = {null};
        Host.await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            // Intents with no component, such as an implicit request, are skipped, and polling
            // goes on until an explicit one appears.
            if (started != null && started.getComponent() != null) next[0] = started;
            return next[0] != null;
        });
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The intent found is used to build the activity and run it through setup.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The cell of a day on the calendar page of its month. */
    static View day(CalendarView calendar, Calendar date) {
        // The calendar's pager holds one GridView per loaded month page.
        ViewGroup pager = calendar.findViewById(com.applandeo.materialcalendarview.R.id.calendarViewPager);
        String wanted = DAY.format(date.getTime());
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView grid = (GridView) pager.getChildAt(p);
            // Item 14 stands for the page's month: only a page whose item 14 has the same yyyy-MM
            // as the wanted date is searched.
            if (!DAY.format(grid.getItemAtPosition(14)).startsWith(wanted.substring(0, 7))) continue;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Child i is paired with adapter item i, so the search needs the grid's children
                // to start at position 0.
                if (DAY.format(grid.getItemAtPosition(i)).equals(wanted)) return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + wanted);
    }

    static void tap(CalendarView calendar, Calendar date) {
        View cell = day(calendar, date);
        GridView grid = (GridView) cell.getParent();
        // Clicks through the grid's item listener, with the cell's child index as the position, as
        // a real tap would.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
    }

    static boolean marked(CalendarView calendar, Calendar date) {
        ImageView icon = day(calendar, date).findViewById(com.applandeo.materialcalendarview.R.id.dayIcon);
        // A day counts as marked only when its icon drawable was made from R.drawable.active_dot;
        // no drawable means unmarked.
        return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.active_dot;
    }

    static Dialog addSheet(Main_Activty main, String count) {
        main.findViewById(R.id.ivAddSeni).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etSaniNo)).setText(count);
        return sheet;
    }

    static void pickDate(Dialog sheet, Calendar date) {
        sheet.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets year, month and day, then confirms; idling 10 ms lets the chosen date reach the
        // sheet.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(10);
    }

    @Test
    @Config(qualifiers = "de") // a phone set to German: the week row still fills
    public void aUserRecordsDropsUsedAndTheCalendarShowsThemMonthByMonth() throws Exception {
        signIn("Ann");
        // Alerts are turned on so that adding a use posts the notification checked below.
        new Preferences(RuntimeEnvironment.getApplication()).setSanitiseAlerts(true);
        Main_Activty main = openSanitiser();
        Calendar today = Calendar.getInstance();
        Dialog sheet = addSheet(main, "3");
        pickDate(sheet, today);
        // The sheet shows the picked date as dd-MM-yyyy.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(today.getTime()), ((TextView) sheet.findViewById(R.id.tvDate)).getText().toString());
        sheet.findViewById(R.id.llAdd).performClick();
        Host.await(() -> !sheet.isShowing() && text(main, R.id.tvMainUse).equals("3"));

        // get(0) is the first notification posted, expected to be the sanitise alert.
        Notification note = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Sanitise", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3", text(main, R.id.tvDropCount));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; (d+5)%7 maps Monday (2) to 0 and Sunday
        // (1) to 6, so WEEK starts on Monday.
        assertEquals("3", text(main, WEEK[(today.get(Calendar.DAY_OF_WEEK) + 5) % 7]));
        CalendarView calendar = main.findViewById(R.id.myCalender);
        Calendar other = (Calendar) today.clone();
        // other is the 1st of this month, or the 2nd when today is the 1st, so it is always a
        // different day with no use.
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        assertTrue(marked(calendar, today));
        assertFalse(marked(calendar, other));
        tap(calendar, other);
        // Tapping a day shows that day's own count in tvDropCount.
        assertEquals("0", text(main, R.id.tvDropCount));
        tap(calendar, today);
        assertEquals("3", text(main, R.id.tvDropCount));

        // Last month is taken from other rather than today so its day, 1 or 2, exists in every
        // month; going back from the 31st would move the day.
        Calendar lastMonth = (Calendar) other.clone();
        lastMonth.add(Calendar.MONTH, -1);
        Dialog earlier = addSheet(main, "2");
        pickDate(earlier, lastMonth);
        earlier.findViewById(R.id.llAdd).performClick();
        // Adding a use rebuilds the calendar, so this waits for a different CalendarView instance
        // and reloaded usage text.
        Host.await(() -> !earlier.isShowing() && main.findViewById(R.id.myCalender) != calendar && text(main, R.id.tvUsages).length() > 0);
        // The earlier use leaves today's main count unchanged.
        assertEquals("3", text(main, R.id.tvMainUse));
        CalendarView paged = main.findViewById(R.id.myCalender);
        paged.findViewById(com.applandeo.materialcalendarview.R.id.previousButton).performClick();
        // After paging back one month, waits until last month's day shows its mark.
        Host.await(() -> marked(paged, lastMonth));
        tap(paged, lastMonth);
        assertEquals("2", text(main, R.id.tvDropCount));
    }

    @Test
    public void theUsageGridKeepsOneCellPerUseWhenItsViewIsMadeAgain() throws Exception {
        signIn("Cas");
        Main_Activty main = Host.launch(Main_Activty.class, new Intent());
        // Today's count is put in Preferences before the fragment is created.
        new Preferences(main).set_today_drops_usage(3);
        DropUsagFragment usage = new DropUsagFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fmFragment, usage).commitNow();
        // Detach and then attach destroy and recreate the fragment's view while the same instance
        // is kept, so the view setup runs twice.
        main.getSupportFragmentManager().beginTransaction().detach(usage).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(usage).commitNow();
        assertEquals("3 Usages", text(usage.getView(), R.id.tvUsages));
        // Exactly 3 items after the second setup, not 6, shows that the grid's list is rebuilt
        // rather than added to.
        assertEquals(3, ((RecyclerView) usage.getView().findViewById(R.id.rvDrops)).getAdapter().getItemCount());
    }

    @Test
    public void theSheetAsksForCountAndDateAndShowsTheServersRefusal() throws Exception {
        signIn("Bo");
        Main_Activty main = openSanitiser();
        Dialog sheet = addSheet(main, "");
        sheet.findViewById(R.id.llAdd).performClick();
        // An empty count is refused first.
        assertEquals("Enter sanitizer number", ShadowToast.getTextOfLatestToast());
        ((TextView) sheet.findViewById(R.id.etSaniNo)).setText("0");
        sheet.findViewById(R.id.llAdd).performClick();
        // A count of 0 passes the local check, and the missing date is refused next.
        assertEquals("Select date", ShadowToast.getTextOfLatestToast());

        pickDate(sheet, Calendar.getInstance());
        sheet.findViewById(R.id.llAdd).performClick();
        // With a date set, the 0 count reaches the server, whose refusal is shown as a toast.
        Host.await(() -> "Used count must be at least 1".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet stays open after the refusal so the user can correct it.
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvCancalSani).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theDashboardsSanitiserPageOpensTheCalendarOrTheProfileChooser() throws Exception {
        String token = signIn("Dee");
        Main_Activty main = Host.launch(Main_Activty.class, new Intent());
        // Page 1 is the steps page; clicking it swaps the fragment for DropUsageFragment2.
        page(main, 1).performClick();
        Host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fmFragment) instanceof DropUsageFragment2);
        assertEquals(main.getResources().getColor(R.color.black), ((TextView) main.findViewById(R.id.tvSani)).getCurrentTextColor());

        main.findViewById(R.id.ll_tab).findViewById(R.id.ll_home).performClick();
        page(main, 0).performClick();
        // With a single member, page 0 goes straight to the NFC screen with that member's id.
        assertEquals(memberId(token, 0), follow(main, NFC_Activty.class).get().getIntent().getIntExtra("EditId", -1));

        api("add-member", token, "name", "Eli");
        // With two members, page 0 opens a chooser dialog instead.
        page(main, 0).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvMember) != null);
        RecyclerView chooser = ShadowDialog.getLatestDialog().findViewById(R.id.rvMember);
        assertEquals(2, chooser.getAdapter().getItemCount());
        card(chooser, 1).performClick();
        assertEquals(memberId(token, 1), follow(main, NFC_Activty.class).get().getIntent().getIntExtra("EditId", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProfileChooserScrolledToALastCardWithALongNameLightsTheLastDot() throws Exception {
        // Text is measured as on a device, so the long name makes the last card as wide as the chooser.
        String token = signIn("Dee");
        api("add-member", token, "name", "Bartholomew Montgomery-Featherstonehaugh Junior");
        Main_Activty main = Host.launch(Main_Activty.class, new Intent());
        page(main, 0).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvMember) != null);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvMember)).smoothScrollToPosition(1);
        Host.idle(2000);
        ViewGroup dots = ShadowDialog.getLatestDialog().findViewById(R.id.layoutDots);
        // The dot at index 1 must have the blackA8 colour, marking the last card as the current
        // one.
        assertEquals(main.getColor(R.color.blackA8), ((ColorDrawable) dots.getChildAt(1).getBackground()).getColor());
    }

    /** A page of the dashboard's sanitiser pager, once the dashboard has loaded. */
    static View page(Main_Activty main, int position) {
        // Waits until the pager exists and has its adapter.
        Host.await(() -> main.findViewById(R.id.view_pager2) != null && ((ViewPager) main.findViewById(R.id.view_pager2)).getAdapter() != null);
        ViewGroup pager = main.findViewById(R.id.view_pager2);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are told apart by content, not child order: the page with a tvSteps view is
            // page 1 and any other page is page 0.
            if ((pager.getChildAt(i).findViewById(R.id.tvSteps) != null) == (position == 1)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }
}
