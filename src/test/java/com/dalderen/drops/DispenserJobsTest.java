/*
 * Robolectric tests for the NFC screen that records a sanitiser use when a dispenser tag is read.
 * They use DropsUsedJobsTest's helpers to open the sanitiser tab, tap a member card and follow the
 * started NFC_Activty, and Host.signIn for the token. A tag is delivered by adding
 * ACTION_TAG_DISCOVERED and a mock tag to an intent.
 */
package com.dalderen.drops;

import static com.dalderen.drops.DropsUsedJobsTest.card;
import static com.dalderen.drops.DropsUsedJobsTest.follow;
import static com.dalderen.drops.DropsUsedJobsTest.memberId;
import static com.dalderen.drops.Host.signIn;
import static com.dalderen.drops.Host.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.NFC_Activty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(RobolectricTestRunner.class)
public class DispenserJobsTest {

    /**
     * Adds the action and a mock Tag extra and returns the same intent, so calls can be chained.
     */
    static Intent tag(Intent intent) {
        return intent.setAction(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag());
    }

    @Test
    public void aTagReadWithAProfileChosenRecordsAUseThatTheCalendarCounts() throws Exception {
        String token = signIn("Eve");
        // NFC is turned on as a system feature so the reader shows its prompt instead of the
        // no-NFC message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Host.api("add-member", token, "name", "Fay");
        Main_Activty main = DropsUsedJobsTest.openSanitiser();
        card((RecyclerView) main.findViewById(R.id.rvMember), 1).performClick();
        ActivityController<NFC_Activty> reader = follow(main, NFC_Activty.class);
        NFC_Activty nfc = reader.get();
        // EditId must be the id at index 1 of the API's member list, the card that was tapped.
        assertEquals(memberId(token, 1), nfc.getIntent().getIntExtra("EditId", -1));
        assertEquals("Hold your phone near the sanitiser dispenser", text(nfc, R.id.tv_status));

        // The dispenser's tag comes through the foreground dispatch the screen set up.
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(nfc)).getIntent();
        // The dispatch's saved intent is copied before the tag is added, then delivered through
        // newIntent the way the system would deliver it.
        reader.newIntent(tag(new Intent(shadowOf(dispatch).getSavedIntent())));
        Host.await(() -> text(nfc, R.id.tv_status).equals("Drops usage saved"));

        main.findViewById(R.id.ll_tab).findViewById(R.id.ll_steps).performClick();
        // Reopening the tab reloads it, and the main count must then show the one recorded use.
        Host.await(() -> main.findViewById(R.id.tvMainUse) != null && text(main, R.id.tvMainUse).equals("1"));
    }

    @Test
    public void aTagWithoutAChosenProfileIsRefusedAndAPhoneWithoutNfcSaysSo() throws Exception {
        signIn("Gil");
        // Launched with a tag but no EditId extra, so no member is chosen.
        NFC_Activty nfc = Host.launch(NFC_Activty.class, tag(new Intent()));
        Host.await(() -> text(nfc, R.id.tv_status).equals("Member not found"));

        // The hardware flag is set on the static shadow, so it applies to every adapter lookup
        // that follows in this test.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        NFC_Activty without = Host.launch(NFC_Activty.class, new Intent());
        assertEquals("NFC is not available on this device", text(without, R.id.tv_status));
    }
}
