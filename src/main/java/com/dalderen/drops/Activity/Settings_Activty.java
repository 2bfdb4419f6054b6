/*
 * Settings hub: it shows the user's name, a "staying since" date and a profile picture, all read
 * from Preferences, and opens one of five sub-screens (account, weather, steps, notifications,
 * terms) when its row is tapped. onCreate binds the views, fills the date, loads the picture once
 * with a placeholder and attaches the row listeners, then calls setData. setData runs again in
 * every onResume, so a name or picture changed on a sub-screen shows up when the user returns.
 * Images are loaded with Glide from Global_Service_Api.IMAGE_URL joined with the stored file name.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

public class Settings_Activty extends AppCompatActivity {

    /**
     * The activity itself; it is used to start the sub-screens and as the Glide context.
     */
    Context context;
    Dialog progressDialog = null;
    ImageView iv_profile_image;
    Preferences preferences;
    TextView tv_name_title,tvStayingSinceDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = Settings_Activty.this;
        preferences = new Preferences(this);
        tv_name_title = findViewById(R.id.tv_name_title);
        tvStayingSinceDate = findViewById(R.id.tvStayingSinceDate);
        // Takes the first 10 characters of the stored created_at, or all of a shorter one.
        String createdAt = preferences.getPRE_created_at().substring(0, Math.min(10, preferences.getPRE_created_at().length()));
        // The trimmed text is formatted by utills.getDateForStayingSince; adding "" turns whatever
        // it returns into a string for setText.
        tvStayingSinceDate.setText(utills.getDateForStayingSince(createdAt)+"");


        ImageView tv_back = findViewById(R.id.tv_back);
        LinearLayout LL_Account = findViewById(R.id.LL_Account);
        LinearLayout LL_Weather = findViewById(R.id.LL_Weather);
        LinearLayout LL_Steps = findViewById(R.id.LL_Steps);
        LinearLayout LL_Notifications = findViewById(R.id.LL_Notifications);
        LinearLayout LL_tc = findViewById(R.id.LL_tc);
        iv_profile_image = findViewById(R.id.iv_profile_image);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The picture is skipped when the stored name is empty or the literal text "null", which
        // leaves the layout's default image in place.
        if(!preferences.getPRE_profile_pic().equalsIgnoreCase("null")&&!preferences.getPRE_profile_pic().equalsIgnoreCase("")){
            Glide.with(context).load(Global_Service_Api.IMAGE_URL+preferences.getPRE_profile_pic())
                    .centerInside()
                    .placeholder(R.drawable.ic_drop) // Placeholder image while loading
                    .into(iv_profile_image);
        }

        // Set onClick listeners for each LinearLayout
        LL_Account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Account click
                Intent intent = new Intent(context, Account_Activty.class);
                // Each row starts its screen through context, which is this activity, so the
                // settings hub stays underneath on the back stack.
                context.startActivity(intent);
            }
        });

        LL_Weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Weather click
                Intent intent = new Intent(context, Settings_Weather_Activty.class);
                context.startActivity(intent);
            }
        });

        LL_Steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Steps click
                Intent intent = new Intent(context, Settings_Step_Activty.class);
                context.startActivity(intent);
            }
        });

        LL_Notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Notifications click
                Intent intent = new Intent(context, Settings_Notification_Activty.class);
                context.startActivity(intent);
            }
        });

        LL_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Terms and Conditions click
                Intent intent = new Intent(context, Settings_TC_Activty.class);
                context.startActivity(intent);
            }
        });

        // Runs here for the first display; onResume runs it again every time the screen returns.
        setData();
    }

    /**
     * Sets the title to first and last name joined by one space, and reloads the picture when a
     * usable file name is stored.
     */
    private void setData() {

        tv_name_title.setText(preferences.getPRE_FirstName()+" "+preferences.getPRE_LastName());
        if(!preferences.getPRE_profile_pic().equalsIgnoreCase("null")&&!preferences.getPRE_profile_pic().equalsIgnoreCase("")){
            // The thumbnail request loads the stored picture path and is shown while the full
            // image from the server URL is still loading.
            Glide.with(context).load(Global_Service_Api.IMAGE_URL+preferences.getPRE_profile_pic()).thumbnail(Glide.with(this).load(preferences.getPRE_profile_pic_path()).fitCenter()).into(iv_profile_image);
        }
    }
    /**
     * Refreshes the name and picture, since other screens may have changed them in Preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }
}
