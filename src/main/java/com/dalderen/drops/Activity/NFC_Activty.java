/*
 * Reacts to NFC tags in two ways. The intent that launched the activity is checked once in
 * onCreate. Foreground dispatch, active only between onResume and onPause, delivers later tags to
 * onNewIntent. Both paths go through onTag, which filters on the three NFC discovery actions and
 * calls sendUsage, so each tag read posts one usage stamped with the current local time.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Waits for a dispenser's NFC tag and then records one sanitiser use for the member passed as
 * "EditId" (0 when the caller passes none). The server's message is shown.
 */
public class NFC_Activty extends AppCompatActivity {
    Context context;
    Preferences preferences;
    Dialog progressDialog = null;
    NfcAdapter nfcAdapter;
    TextView tv_status;
    /**
     * Read once in onCreate and not re-read in onNewIntent, so every tag read during this
     * instance's life posts the same member_id.
     */
    int editId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc);
        context = this;
        preferences = new Preferences(this);
        editId = getIntent().getIntExtra("EditId", 0);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        tv_status = findViewById(R.id.tv_status);
        ImageView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without an adapter only the status text changes. The foreground-dispatch calls are
        // skipped, but an NFC intent that launched the activity is still handled.
        if (nfcAdapter == null) {
            tv_status.setText("NFC is not available on this device");
        }
        // Handles a launch caused by a tag discovery; an ordinary launch intent carries another
        // action and is ignored.
        onTag(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP makes the system deliver tag intents to onNewIntent of this instance
            // instead of starting a new one.
            Intent intent = new Intent(this, NFC_Activty.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // On Android 12 (S) and later a PendingIntent must declare its mutability;
            // FLAG_MUTABLE lets the system add the tag extras to it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // Null filters and null tech lists send every discovered tag to this activity while it
            // is in the foreground.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Dispatch has to be disabled before the activity leaves the foreground; onResume
            // enables it again.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onTag(intent);
    }

    private void onTag(Intent intent) {
        String action = intent.getAction();
        // With null filters, a tag caught by foreground dispatch arrives as ACTION_TAG_DISCOVERED.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            sendUsage();
        }
    }

    public void sendUsage() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            // Formatted with the device's default time zone as year-month-day and 24-hour
            // hour:minute:second.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Each call reports a used_count of one, so two taps post two separate records.
            AndroidNetworking.post(Global_Service_Api.API_sanitation_drops_usage)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("member_id", "" + editId)
                    .addBodyParameter("usage_date", date)
                    .addBodyParameter("used_count", "1")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.d("sanitation_drops_usage", "onResponse: " + response);
                            try {
                                // Only message is read, so success and failure look the same to
                                // the user; a missing key leaves the status text unchanged.
                                String message = new JSONObject(response).getString("message");
                                tv_status.setText(message);
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // An error closes the loader and logs; the status text keeps its
                            // previous value.
                            utills.stopLoader(progressDialog);
                            Log.d("sanitation_drops_usage", anError.toString());
                        }
                    });
        }
    }
}
