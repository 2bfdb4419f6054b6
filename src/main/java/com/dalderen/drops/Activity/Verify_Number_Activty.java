/*
 * Checks a one-time code sent to the user. The screen shows the email it got through the intent
 * and keeps the code once every box is filled; the verify button posts the mobile number with that
 * code and, when the server's flag is "true", opens Login_Number_Activty and closes. A two-minute
 * CountDownTimer writes the remaining time into the timer field, while timerReCall redraws that
 * field on its own one-second schedule. When the countdown ends, the resend row appears; it posts
 * the stored mobile number, or the stored email when no mobile number is saved.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Verify_Number_Activty extends AppCompatActivity {
    Context context;
    /**
     * Both come from the launching intent: mobile is sent with the code, while email is only
     * shown.
     */
    String mobile = "";
    String email = "";
    /**
     * Empty until the OTP view reports a complete code, so pressing verify before then posts an
     * empty otp.
     */
    String enteredOtp = "";
    OtpTextView otp_view;
    public CountDownTimer countDownTimer;
    TextView tvTimer;
    /**
     * Written by the countdown on each tick and read by the redraw loop; "02:00" is what appears
     * until the first tick lands.
     */
    public String timer = "02:00";
    LinearLayout llResend;
    public Dialog progressDialog = null;
    Preferences preferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        preferences = new Preferences(this);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        email = intent.getStringExtra("email");
        TextView tv_change_number = findViewById(R.id.tv_change_number);
        tvTimer = findViewById(R.id.tvTimer);
        llResend = findViewById(R.id.llResend);
        // The email is shown on the change-number text, whose click, set in findview, just closes
        // this screen to go back.
        tv_change_number.setText("" + email);

        findview();
        // The countdown has to be created here, because onDestroy cancels it unconditionally;
        // tvTimer is already found, which the redraw loop needs.
        startTimer();
        timerReCall();

        // This Activity use OTPTextView Library
        otp_view = findViewById(R.id.otp_view);
        otp_view.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // fired when user types something in the Otpbox

            }

            // Only a finished code is stored, so editing the boxes afterwards keeps the last
            // complete code until a new one is completed.
            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
               enteredOtp=otp;
            }
        });

        llResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored mobile number comes first; an empty one falls back to the stored
                // email, so the server receives whichever identifier is saved.
                if(!preferences.getMobile().equals("")){
                    resend_otp(preferences.getMobile());
                }else {
                    resend_otp(preferences.getPRE_Email());
                }
            }
        });
    }

    /**
     * Asks the server to send a new code for username; when offline, nothing happens. Resending
     * neither restarts the countdown nor hides the resend row.
     */
    private void resend_otp(String username) {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_resend_otp)
                    .addBodyParameter("username", "" +username)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("get_verify", response);
                            Log.d("MyCheck", "onResponse: API_resend_otp " + response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");
                                    // The toast below shows the server's message whatever the flag
                                    // says; success triggers nothing more.
                                    if (flag.equalsIgnoreCase("true")) {

                                    }
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    /**
     * Reschedules itself every second on the main thread, until the screen is destroyed, and
     * shows whatever the countdown last wrote.
     */
    public void timerReCall() {

        final Handler hand = new Handler(Looper.getMainLooper());
        hand.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTimer.setText("Resend code end in " + timer);
                //Call this recursive function again
                if (!isDestroyed()) timerReCall();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before the activity goes away stops onFinish from changing the resend row
        // after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void startTimer() {
        // Runs for 120000 ms with a tick every 1000 ms; each tick only stores its text in timer,
        // and the redraw loop displays it.
        countDownTimer = new CountDownTimer(2 * 60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // With 95000 ms left there are 95 whole seconds, so second is 35 and minutes is 1,
                // giving "01:35"; below 60 seconds minutes stays 0.
                long second = (millisUntilFinished / 1000) % 60;
                long minutes = 0;
                if (millisUntilFinished / 1000 >= 60) {
                    minutes = (millisUntilFinished / 1000) / 60;
                }
                timer = String.format(Locale.getDefault(), "%02d:%02d", minutes, second);
            }

            @Override
            public void onFinish() {
                Log.d("MyCheck", "onFinish: ");
                // Resend becomes available only once the full two minutes have run out.
                llResend.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    private void findview() {

        LinearLayout tv_verify_btn = findViewById(R.id.tv_verify_btn);
        tv_verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_verify();
            }
        });

        TextView tv_change_number = findViewById(R.id.tv_change_number);
        tv_change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Posts the intent's mobile number and the entered code; when offline, nothing is sent.
     */
    public void get_verify() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_Mobile_verify)
                    .addBodyParameter("mobile", "" + mobile)
                    .addBodyParameter("otp", "" + enteredOtp)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("get_verify", response);
                            Log.d("MyCheck", "onResponse: get Verify " + response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");
                                    // On a "true" flag, in any case, login opens and this screen
                                    // finishes; the server's message is shown as a toast either
                                    // way.
                                    if (flag.equalsIgnoreCase("true")) {
                                        Intent intent = new Intent(context, Login_Number_Activty.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                            // Unlike the resend call, a failure here shows the error detail to the
                            // user.
                            Toast.makeText(context, "" + error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
