/*
 * Runs two network calls in a chain. Login_Api posts the credentials; on a true flag it saves the
 * token and calls get_Profile. get_Profile sends that token as a Bearer header, copies the profile
 * fields into Preferences and opens SplashLoginActivity as the root of a new task. The field
 * is_new_registation carries a value from the first response into the intent built from the
 * second, so get_Profile has to run after a successful login in this activity. Both calls show a
 * loader held in progressDialog, and neither does anything when utills.isOnline reports no
 * connection.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with email or mobile and password (login_type "1"). Like Login_Activty it stores the
 * token, loads the profile and then opens SplashLoginActivity.
 */
public class Login_Number_Activty extends AppCompatActivity {
    Context context;
    Preferences preferences;
    /**
     * Reassigned by each startLoader call; login's loader is stopped in its onResponse before
     * get_Profile starts the next one.
     */
    Dialog progressDialog = null;
    EditText et_email, et_password;
    /**
     * Holds the string form of data.is_new_registation from the login response and is passed on as
     * the "is_new_register" extra; a JSON null becomes the text "null".
     */
    String is_new_registation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_number);
        context = this;
        preferences = new Preferences(this);

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        TextView tv_login_btn = findViewById(R.id.tv_login_btn);
        TextView tv_register = findViewById(R.id.tv_register);

        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login_Api();
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Register_Activty.class));
            }
        });
    }

    /**
     * Sends login_type "1" with empty social_id, first_name and last_name. The email field may
     * hold an email or a mobile number and is trimmed; the password is sent untrimmed.
     */
    public void Login_Api() {
        // When offline nothing is sent and no message is shown.
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_Login)
                    .addBodyParameter("email", et_email.getText().toString().trim())
                    .addBodyParameter("social_id", "")
                    .addBodyParameter("password", et_password.getText().toString())
                    .addBodyParameter("first_name", "")
                    .addBodyParameter("last_name", "")
                    .addBodyParameter("login_type", "1")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.d("Login", "onResponse: " + response);
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                // getString throws JSONException if flag or message is missing,
                                // which skips both the token save and the toast.
                                String flag = jsonObject1.getString("flag");
                                String message = jsonObject1.getString("message");
                                if (flag.equalsIgnoreCase("true")) {
                                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                    // The "" + get(...) form turns any JSON type into a string; a
                                    // JSON null is stored as the text "null".
                                    preferences.setPRE_TOKEN("" + jsonObject.get("token"));
                                    is_new_registation = "" + jsonObject.get("is_new_registation");
                                    // The profile request starts before the toast below, and the
                                    // toast shows the server's message for success and failure
                                    // alike.
                                    get_Profile();
                                }
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // On a network or HTTP error the loader is closed and the error is
                            // logged; the user sees no message.
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    /**
     * Navigation happens only when the profile flag is "true" in any letter case. Otherwise the
     * user stays on this screen with no message.
     */
    public void get_Profile() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.get(Global_Service_Api.API_get_customer_profile)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.d("customer_profile", response);
                            try {
                                JSONObject jsonObject1 = new JSONObject(response);
                                String flag = jsonObject1.getString("flag");
                                if (flag.equalsIgnoreCase("true")) {
                                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                    // Each value is stored as its string form, so a JSON null is
                                    // saved as "null" rather than being left unset.
                                    preferences.setPRE_FirstName("" + jsonObject.get("first_name"));
                                    preferences.setPRE_LastName("" + jsonObject.get("last_name"));
                                    preferences.setPRE_Email("" + jsonObject.get("email"));
                                    preferences.setMobile("" + jsonObject.get("mobile"));
                                    preferences.setPRE_profile_pic("" + jsonObject.get("profile_pic"));
                                    preferences.setPRE_setcreated_at("" + jsonObject.get("created_at"));
                                    preferences.setweather_type("" + jsonObject.get("weather_type"));
                                    preferences.setstep_goal("" + jsonObject.get("step_goal"));

                                    Intent intent = new Intent(context, SplashLoginActivity.class);
                                    intent.putExtra("is_new_register", "" + is_new_registation);
                                    // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                    // Back from the splash screen does not return to login.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                // A key missing from data throws here; some preferences may
                                // already be written, and no screen is opened.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            utills.stopLoader(progressDialog);
                            Log.d("customer_profile", error.toString());
                        }
                    });
        }
    }
}
