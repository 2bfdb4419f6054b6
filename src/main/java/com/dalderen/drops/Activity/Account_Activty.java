/*
 * Shows the signed-in user's name, email, member-since date and profile picture, read from
 * Preferences, and links to the password and profile-edit screens. onCreate binds the views and
 * calls setData, which fills them from Preferences. On each resume, if the shared
 * utills.isProfileUpdated flag is set, get_Profile fetches the profile with the stored bearer
 * token, writes the fields back into Preferences, calls setData again and clears the flag. A
 * server reply with code 999 closes this screen and opens Login_Activty.
 */
package com.dalderen.drops.Activity;

import static com.dalderen.drops.API.Global_Service_Api.API_get_customer_profile;
import static com.dalderen.drops.API.Global_Service_Api.IMAGE_URL;
import static com.dalderen.drops.Utills.utills.isProfileUpdated;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_Activty extends AppCompatActivity {

    Context context;
    ImageView iv_profile_image;
    TextView et_firstname, et_Email, tv_name_title, tvStayingSinceDate;
    TextView tv_Edit;
    Preferences preferences;
    /**
     * Holds the loader started in get_Profile so that both network callbacks can dismiss the same
     * dialog.
     */
    Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = this;
        preferences = new Preferences(this);

        iv_profile_image = findViewById(R.id.iv_profile_image);
        tv_name_title = findViewById(R.id.tv_name_title);
        tv_Edit = findViewById(R.id.tv_Edit);
        ImageView ivBack = findViewById(R.id.tv_back);
        tvStayingSinceDate = findViewById(R.id.tvStayingSinceDate);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Log.d("MyCheck", "onCreate: preferences.getPRE_profile_pic_pic() " + preferences.getPRE_profile_pic());



        LinearLayout ll_password = findViewById(R.id.ll_password);
        ll_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Password_Activty.class);
                startActivity(i);
            }
        });

        tv_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Account_Activty2.class);
                startActivity(i);
            }
        });

        et_firstname = findViewById(R.id.et_firstname);
        et_Email = findViewById(R.id.et_Email);


        // setData must run after et_firstname and et_Email are found just above, because it writes
        // into both views.
        setData();

    }

    /**
     * Reads every value from Preferences rather than from the network, so it shows whatever was
     * last saved, and get_Profile calls it again after saving fresh values.
     */
    private void setData() {
        // The empty-string prefix makes a null email show as the text null rather than throw.
        et_Email.setText("" + preferences.getPRE_Email());
        tv_name_title.setText(preferences.getPRE_FirstName() + " " + preferences.getPRE_LastName());
        et_firstname.setText(preferences.getPRE_FirstName() + " " + preferences.getPRE_LastName());

        Log.d("MyCheck", "setData: "+preferences.getPRE_created_at());
        // Keeps the first ten characters of the stored creation time, or all of a shorter one.
        String createdDate = preferences.getPRE_created_at().substring(0,Math.min(10, preferences.getPRE_created_at().length()));
        // The trimmed prefix is passed to utills.getDateForStayingSince, which formats what
        // appears as the member-since text.
        tvStayingSinceDate.setText(""+utills.getDateForStayingSince(createdDate));
        // The literal text null is rejected as well, because get_Profile stores a JSON null
        // picture as the string null through string concatenation.
        if (preferences.getPRE_profile_pic() != null && !preferences.getPRE_profile_pic().equalsIgnoreCase("null") && !preferences.getPRE_profile_pic().equalsIgnoreCase("")) {
            // The remote picture comes from IMAGE_URL plus the stored file name, while the stored
            // local path is loaded as a thumbnail and shown until the remote image arrives.
            Glide.with(Account_Activty.this)
                    .load(IMAGE_URL + preferences.getPRE_profile_pic())
                    .thumbnail(
                            Glide.with(this).load(preferences.getPRE_profile_pic_path()).fitCenter()
                    )
                    .fitCenter()
                    .into(iv_profile_image);
        }
    }


    /**
     * Refetches only when the shared flag is set; get_Profile clears it after a successful save,
     * so later resumes reuse the saved values without a network call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isProfileUpdated) {
            get_Profile();
        }

    }

    /**
     * Does nothing when utills.isOnline reports no connection, leaving the saved values shown and
     * the flag still set, so the fetch is retried on the next resume.
     */
    public void get_Profile() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            Log.d("MyCheck", "get_Profile");
            // The server identifies the user only by the stored token sent as an Authorization
            // Bearer header; no user id is passed.
            AndroidNetworking.get(API_get_customer_profile)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is dismissed before any parsing, so it closes even when
                            // the JSON below fails.
                            utills.stopLoader(progressDialog);
                            Log.e("customer_profile", response);
                            Log.d("MyCheck", "onResponse: profile " + response);
                            Log.d("MyCheck", "onResponse: profile " + response);

                            if (response != null && response != "") {
                                try {
                                    JSONObject jsnresponce = new JSONObject(response);
                                    String message = jsnresponce.getString("message");
                                    // The flag arrives as a string and is compared without case,
                                    // so true and TRUE both count as success.
                                    String flag = jsnresponce.getString("flag");
                                    if (flag.equalsIgnoreCase("true")) {
                                        JSONObject data = jsnresponce.getJSONObject("data");
                                        // JSONObject.get throws JSONException for a missing key,
                                        // which skips the whole save; a JSON null becomes the
                                        // string null through the concatenation.
                                        String first_name = "" + data.get("first_name");
                                        String last_name = "" + data.get("last_name");
                                        String email = "" + data.get("email");
                                        String mobile = "" + data.get("mobile");
                                        String profile_pic = "" + data.get("profile_pic");
                                        String created_at = "" + data.get("created_at");

                                        // All fields are written to Preferences before setData
                                        // runs, because setData reads only from Preferences.
                                        preferences.setPRE_FirstName("" + first_name);
                                        preferences.setPRE_LastName("" + last_name);
                                        preferences.setPRE_Email("" + email);
                                        preferences.setMobile("" + mobile);
                                        preferences.setPRE_profile_pic("" + profile_pic);
                                        preferences.setPRE_profile_pic("" + profile_pic);
                                        preferences.setPRE_setcreated_at("" +created_at);
                                        setData();
                                        // The flag is cleared only here, after a successful save,
                                        // so a failed or rejected fetch leaves it set and the next
                                        // resume tries again.
                                        isProfileUpdated = false;

                                    } else {
                                        // getString throws when the failure reply has no code,
                                        // which is caught below and leaves the screen unchanged.
                                        String code = jsnresponce.getString("code");
                                        // session expired: back to login
                                        if (code.equalsIgnoreCase("999")) {
                                            // For code 999 this screen is finished and
                                            // Login_Activty is started, so back does not return
                                            // here; other codes are ignored.
                                            finish();
                                            Intent intent = new Intent(context, Login_Activty.class);
                                            startActivity(intent);

                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse failure is only printed; the saved values stay on
                                    // screen and the flag stays set.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // On a network error only the loader is dismissed; the flag stays set,
                            // so the fetch runs again on the next resume.
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                        }
                    });
        }
    }
}
