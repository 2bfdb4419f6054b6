/*
 * Drives the spot-an-issue screen from start to finish under Robolectric. The first test reaches
 * it from the home screen's more menu; the second launches it directly. Each test picks files
 * through the chooser, fills the form and submits, then checks the details screen and the file the
 * server says it stored. The choose helper acts as the system file picker: it clicks the upload
 * image, takes the chooser intent that click started and feeds back a result carrying the file's
 * Uri. The uploaded helper reads the server's last answer from the log. It is only called after
 * the details screen has opened, once that answer has been logged.
 */
package com.dalderen.drops;

import static com.dalderen.drops.SignUpTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Activity.SpotDetailsActivity;
import com.dalderen.drops.Activity.SpotIssueActivity;
import com.dalderen.drops.Utills.utills;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** Spot an issue: SpotIssueActivity, reached from the ⋮ menu, then SpotDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class SpotIssueJobsTest {

    /** Android's part for the file chooser: it hands back the picked file. */
    private static void choose(Activity spot, File file) {
        // The click must start an activity for result; if it starts none, the next line gets null
        // and the result cannot be delivered.
        spot.findViewById(R.id.ivUpload).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(spot).getNextStartedActivityForResult();
        shadowOf(spot).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The stored file that the server's answer names, as the app logged that answer. */
    private static String uploaded() {
        // Several submissions in one test each log an answer, so only the last entry belongs to
        // the submission just made; with no entry, get(-1) throws.
        List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("getUsersignup");
        // The logged message must be JSON shaped like {"data":{"file":"..."}}, otherwise parsing
        // or the lookups throw.
        return JsonParser.parseString(answers.get(answers.size() - 1).msg).getAsJsonObject().getAsJsonObject("data").get("file").getAsString();
    }

    @Test
    public void anIssueWithLocationDescriptionAndAPdfIsSentAndItsDetailsShow() throws Exception {
        Activity main = NewsJobsTest.newsTab();
        main.findViewById(R.id.iv_more).performClick();
        // Position 1 of the more-menu list is the entry that opens the spot-an-issue screen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Activity spot = Host.next();
        assertEquals(SpotIssueActivity.class, spot.getClass());

        // A photo is picked first, then the report replaces it.
        File photo = new File(spot.getCacheDir(), "dispenser.jpg");
        Files.write(photo.toPath(), "photo".getBytes());
        // Choosing a second file afterwards checks that a later pick replaces the earlier one
        // rather than adding to it.
        choose(spot, photo);
        File pdf = new File(spot.getCacheDir(), "report.pdf");
        // These bytes are later compared byte for byte with what the server serves back, so the
        // PDF must travel unchanged.
        Files.write(pdf.toPath(), "%PDF-1.4 empty dispenser".getBytes());
        choose(spot, pdf);
        // Once a PDF is chosen, the test expects tvTest to be hidden.
        assertEquals(View.GONE, spot.findViewById(R.id.tvTest).getVisibility());
        type(spot, R.id.etLocation, "Platform 2, Brixton");
        type(spot, R.id.etDesc, "The sanitiser dispenser is empty");
        spot.findViewById(R.id.tv_login_btn).performClick();

        // Submission answers asynchronously, so the test waits for the next screen instead of
        // reading it straight away.
        Activity details = Host.awaitNext();
        assertEquals(SpotDetailsActivity.class, details.getClass());
        assertTrue(spot.isFinishing());
        assertTrue(utills.isProfileUpdated);
        assertTrue(uploaded().endsWith("report.pdf"));
        // Fetching IMAGE_URL plus the stored path and comparing bytes shows the server kept the
        // exact PDF.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), new URL(Global_Service_Api.IMAGE_URL + uploaded()).openStream().readAllBytes());
        details.findViewById(R.id.tv_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void withoutADescriptionTheFormStaysAndAnImageIsSentReSavedAsAJpeg() throws Exception {
        Host.signIn("Spotter");
        Activity spot = Host.launch(SpotIssueActivity.class, new Intent());
        File png = new File(spot.getCacheDir(), "spill.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40×30 PNG made with Bitmap gives a real image, unlike the text-filled photo above,
            // so the app's image handling is exercised.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(spot, png);
        spot.findViewById(R.id.tv_login_btn).performClick();
        // Submitting with no description must stop at this toast; the wait covers the toast
        // arriving after the click returns.
        Host.await(() -> "Please describe the issue".equals(ShadowToast.getTextOfLatestToast()));
        // A null next screen shows nothing was started, and the unfinished activity shows the form
        // is still open.
        assertNull(Host.next());
        assertFalse(spot.isFinishing());

        type(spot, R.id.etDesc, "Spilt sanitiser by the door");
        spot.findViewById(R.id.tv_login_btn).performClick();
        assertEquals(SpotDetailsActivity.class, Host.awaitNext().getClass());
        // The stored name must end in .jpg even though a PNG was picked: for example
        // "files/123_upload_x.jpg" matches, as a slash, digits, "_upload_", word characters and
        // ".jpg".
        assertTrue(uploaded().matches(".*/\\d+_upload_\\w*\\.jpg"));
    }
}
