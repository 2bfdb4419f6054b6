/*
 * Robolectric tests that drive the sanitiser profile screens: adding a profile with a photo from
 * the main screen's carousel, and adding, editing and choosing a profile on the sanitising
 * profiles screen. The two app-level tests sign in first and keep the returned token, so member()
 * can read the backend's member list and confirm what each save stored. photo() answers the photo
 * chooser for either screen, and segments() and swipe() read and move the carousel. A third test
 * binds one reused row across a list through both profile adapters, so a photo left over from an
 * earlier profile would show.
 */
package com.dalderen.drops;

import static com.dalderen.drops.DropsUsedJobsTest.card;
import static com.dalderen.drops.DropsUsedJobsTest.follow;
import static com.dalderen.drops.Host.signIn;
import static com.dalderen.drops.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.Activity.AddPersonInSenitisActivity;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.NFC_Activty;
import com.dalderen.drops.Activity.SenitisingActivity;
import com.dalderen.drops.Adpter.SenitisPersonAdpter;
import com.dalderen.drops.Adpter.SenitisPersonAdpter2;
import com.dalderen.drops.Model.PersonDetails.Datum;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SanitiserProfilesJobsTest {

    /** Taps the photo's edit icon and answers the chooser: the gallery with a picked file, or the camera. */
    static void photo(Activity screen, View ivEdit, boolean camera) throws Exception {
        // Read access to storage is granted before the tap, in both the gallery and the camera
        // branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (camera) {
            // As on a device, the shared Pictures folder lies in external storage (Robolectric puts them apart, in a
            // new folder for each test, while FileProvider keeps the roots it read first).
            ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
            // FileProvider holds its path roots in the static private map sCache; emptying it
            // makes the next lookup read the roots again against the storage folder set just
            // above.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        }
        ivEdit.performClick();
        // The latest dialog is the chooser opened by the tap: tv_tackepicture picks the camera and
        // tv_choosefile the gallery.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_tackepicture : R.id.tv_choosefile).performClick();
        // The request the screen started is kept so the answer below goes back to that same
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // For the camera the answer stays empty, as the picture is meant to land in the
        // EXTRA_OUTPUT file rather than in the result data.
        Intent answer = new Intent();
        if (camera) {
            // The camera gets the app's file to fill (here a stream to it cannot be closed: Robolectric on this JDK).
            assertEquals("com.dalderen.drops.share", ((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        } else {
            // For the gallery a real temporary file is written, so the app has bytes to read
            // behind the file URI it gets back.
            File picked = File.createTempFile("picked", ".jpg");
            Files.write(picked.toPath(), "gallery picture".getBytes());
            answer.setData(Uri.fromFile(picked));
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, answer);
    }

    /**
     * Returns the first member whose name matches exactly, or null; callers call getString or
     * getInt on the result, so a missing member fails the test with a NullPointerException.
     */
    static JSONObject member(String token, String name) throws Exception {
        JSONArray list = Host.api("member-list", token).getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) return list.getJSONObject(i);
        }
        return null;
    }

    /** The carousel's segments under the cards, the lit one as X. */
    static String segments(Activity screen) {
        // Each child of layoutDots counts as lit only when its ColorDrawable background equals
        // blackA8; three segments with the first lit read "X--". A background that is not a
        // ColorDrawable makes the cast fail.
        ViewGroup dots = screen.findViewById(R.id.layoutDots);
        String out = "";
        for (int i = 0; i < dots.getChildCount(); i++) {
            out += ((ColorDrawable) dots.getChildAt(i).getBackground()).getColor() == screen.getColor(R.color.blackA8) ? "X" : "-";
        }
        return out;
    }

    static void swipe(RecyclerView cards, int direction) {
        // Moves by one card's width, measured on the first child, forward for 1 and back for -1;
        // smoothScrollBy animates, so Host.idle(2000) follows before anyone reads the segments.
        cards.smoothScrollBy(direction * cards.getChildAt(0).getWidth(), 0);
        Host.idle(2000);
    }

    /** Binds one row to each profile in turn, as a list does when it reuses a row, and returns its photo. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static ImageView reusedRow(RecyclerView.Adapter list) {
        // One holder is bound to every position in turn, so after the loop it shows the last
        // profile, having first shown every earlier one, as a recycled row would.
        RecyclerView.ViewHolder row = list.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int i = 0; i < list.getItemCount(); i++) list.bindViewHolder(row, i);
        return row.itemView.findViewById(R.id.iv_profile_image);
    }

    /**
     * Ann has a photo path and Bob has no profile_pic key; the reused row ends on Bob, and the
     * test waits until its photo is a drawable other than the blank portrait, for both adapters.
     */
    @Test
    public void aReusedRowOfAProfileWithoutAPhotoLetsGoOfTheLastProfilesPhoto() {
        Application app = RuntimeEnvironment.getApplication();
        List<Datum> people = Arrays.asList(new Gson().fromJson("[{\"name\":\"Ann\",\"profile_pic\":\"uploads/members/1_ann.jpg\","
                + "\"is_primary\":\"1\"},{\"name\":\"Bob\",\"is_primary\":\"0\"}]", Datum[].class));
        for (RecyclerView.Adapter<?> list : Arrays.asList(new SenitisPersonAdpter(app, people, 1), new SenitisPersonAdpter2(app, people))) {
            ImageView photo = reusedRow(list);
            // Ann's photo (here the portrait shown until it loads) gives way to the layout's icon.
            Host.await(() -> photo.getDrawable() != null
                    && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.com_facebook_profile_picture_blank_portrait);
        }
    }

    @Test
    public void aUserAddsAProfileWithAPhotoInTheCarousel() throws Exception {
        // The token from signIn is the one member() later uses to read the saved profile.
        String token = signIn("Ann");
        Main_Activty main = DropsUsedJobsTest.openSanitiser();
        RecyclerView members = main.findViewById(R.id.rvMember);
        assertEquals(2, members.getAdapter().getItemCount());
        assertTrue(Host.screen(main).contains("[You] [Ann Test] [Add Profile] "));

        // Card 1 opens the add form; Cancel must lead back to the profile view before the form is
        // opened again to test the empty-name check.
        card(members, 1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAddProfile).getVisibility());
        main.findViewById(R.id.tvCancal).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llManProfile).getVisibility());
        card(members, 1).performClick();
        main.findViewById(R.id.tv_Save_btn).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());

        ((TextView) main.findViewById(R.id.et_name)).setText("Ben");
        photo(main, main.findViewById(R.id.ivEdit), false);
        main.findViewById(R.id.tv_Save_btn).performClick();
        // The RecyclerView is looked up again on each check, and the count of 3 only appears once
        // the save has been answered.
        Host.await(() -> ((RecyclerView) main.findViewById(R.id.rvMember)).getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llManProfile).getVisibility());
        assertTrue(Host.screen(main).contains("[Ben]"));
        // The backend stored the uploaded gallery picture under uploads/members/.
        assertTrue(member(token, "Ben").getString("profile_pic").startsWith("uploads/members/"));

        // A swipe to the next card and back lights the first segment again.
        swipe(members, 1);
        swipe(members, -1);
        // With three cards there are three segments, and after the swipe there and back only the
        // first is lit.
        assertEquals("X--", segments(main));
    }

    @Test
    public void aUserAddsEditsAndChoosesAProfileInSanitisingProfiles() throws Exception {
        String token = signIn("Cy");
        Main_Activty main = DropsUsedJobsTest.openSanitiser();
        // iv_more opens a list dialog whose item at position 2 leads to SenitisingActivity.
        main.findViewById(R.id.iv_more).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        ActivityController<SenitisingActivity> profiles = follow(main, SenitisingActivity.class);
        SenitisingActivity screen = profiles.get();
        Host.await(() -> ((RecyclerView) screen.findViewById(R.id.rvPerson)).getAdapter() != null);
        // Next with no profile chosen is refused with a toast.
        screen.findViewById(R.id.llNext).performClick();
        assertEquals("Select Profile", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ivAddPerson).performClick();
        // The profiles screen is paused while the add screen is in front; after resume the test
        // waits for the list to reach two items.
        profiles.pause();
        AddPersonInSenitisActivity add = follow(screen, AddPersonInSenitisActivity.class).get();
        // The same activity reads "Save" when adding and "Update" when it is opened from a card's
        // edit link.
        assertEquals("Save", text(add, R.id.tv_Save_btn));
        ((TextView) add.findViewById(R.id.et_name)).setText("Dee");
        // This add goes through the camera path, where the picture goes to a file given out
        // through FileProvider.
        photo(add, add.findViewById(R.id.ivEdit), true);
        add.findViewById(R.id.tv_Save_btn).performClick();
        Host.await(add::isFinishing);
        assertEquals("Member added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(member(token, "Dee").getString("profile_pic").startsWith("uploads/members/"));

        profiles.resume();
        Host.await(() -> ((RecyclerView) screen.findViewById(R.id.rvPerson)).getAdapter().getItemCount() == 2);
        RecyclerView grid = screen.findViewById(R.id.rvPerson);
        // tvEdit on card 1 opens the add screen prefilled with that profile, which is why the name
        // reads "Dee".
        card(grid, 1).findViewById(R.id.tvEdit).performClick();
        profiles.pause();
        AddPersonInSenitisActivity edit = follow(screen, AddPersonInSenitisActivity.class).get();
        assertEquals("Update", text(edit, R.id.tv_Save_btn));
        assertEquals("Dee", text(edit, R.id.et_name));
        ((TextView) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.tv_Save_btn).performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_name)).setText("Dee Dee");
        edit.findViewById(R.id.tv_Save_btn).performClick();
        Host.await(edit::isFinishing);
        assertEquals("Member updated successfully", ShadowToast.getTextOfLatestToast());

        profiles.resume();
        Host.await(() -> Host.screen(screen).contains("[Dee Dee]"));
        // Tapping rlImage selects the card; Next then starts NFC_Activty with EditId equal to the
        // member's server id, and the default of -1 makes a missing extra fail the check.
        card((RecyclerView) screen.findViewById(R.id.rvPerson), 1).findViewById(R.id.rlImage).performClick();
        screen.findViewById(R.id.llNext).performClick();
        assertEquals(member(token, "Dee Dee").getInt("id"), follow(screen, NFC_Activty.class).get().getIntent().getIntExtra("EditId", -1));
    }
}
