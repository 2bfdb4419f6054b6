/*
 * Lets the user view and change the daily step goal. onCreate fills the field from the locally
 * stored goal, and the button sends the entered text to the update-customer-field endpoint through
 * updateStepGoal. Only a response flag of "true" stores the goal locally and clears today's
 * goal-notification flag. get_Profile instead reads step_goal from the customer profile endpoint
 * into the field, and goes to the login screen when the response code is 999.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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

public class Settings_Step_Activty extends AppCompatActivity {

    Context context;
    Dialog progressDialog = null;
    Preferences preferences;
    /**
     * Holds the goal as text; both the request body and the stored value are taken from it.
     */
    EditText et_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_step);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = Settings_Step_Activty.this;
        preferences = new Preferences(this);
        et_number = findViewById(R.id.et_number);

        ImageView tv_back = findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adding "" turns whatever getstep_goal returns into text for the field.
        et_number.setText(preferences.getstep_goal() + "");



        TextView tv_login_btn = findViewById(R.id.tv_login_btn);

        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected. The text is not parsed as a number here, so
                // whatever was typed is sent.
                if (!et_number.getText().toString().equalsIgnoreCase("")) {
                    updateStepGoal();
                } else {
                    Toast.makeText(context, "Enter step count", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing when offline and shows no loader. On success it overwrites the field with the
     * server's step_goal.
     */
    public void get_Profile() {
        if (utills.isOnline(context)) {
            Log.d("MyCheck", "get_Profile: requesting customer profile");
            AndroidNetworking.get(Global_Service_Api.API_get_customer_profile)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("customer_profile", response);
                            Log.d("MyCheck", "onResponse: profile " + response);
                            Log.d("MyCheck", "onResponse: profile " + response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");
                                    if (flag.equalsIgnoreCase("true")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // Concatenating with "" turns any JSON value into text, so
                                        // a numeric 5000 becomes "5000".
                                        String step_goal = "" + data.get("step_goal");
                                        et_number.setText(step_goal + "");

                                    } else {
                                        // getString throws if "code" is missing; the JSONException
                                        // is caught below and only logged.
                                        String code = jsonObject.getString("code");
                                        // Code 999: session no longer valid, go back to login
                                        if (code.equalsIgnoreCase("999")) {
                                            // Finishing first means this screen is not left on the
                                            // back stack underneath the login screen.
                                            finish();
                                            Intent intent = new Intent(context, Login_Activty.class);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("API", anError.toString());
                        }
                    });
        }
    }


    /**
     * Posts the field's text as the step_goal form parameter, with the stored token as a bearer
     * header, while a loader is shown.
     */
    public void updateStepGoal() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);


            AndroidNetworking.post(Global_Service_Api.API_update_customer_field)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("step_goal", "" + et_number.getText().toString())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("getUsersignup", response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");

                                    if (flag.equalsIgnoreCase("true")) {
                                        // The value is read from the field when the response
                                        // arrives, not when the request was sent, so an edit made
                                        // during the request is what gets stored.
                                        preferences.setstep_goal("" + et_number.getText().toString());
                                        // Cleared whenever the server accepts a new goal.
                                        preferences.setTodayStepGoalNotify(false);
                                    }
                                    // The server's message is shown whether or not the flag was
                                    // "true".
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                            // Network and HTTP failures show the library's error detail; the
                            // stored goal is left unchanged.
                            Toast.makeText(context, "" + anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

}
