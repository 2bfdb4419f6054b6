/*
 * Four switches mirror four boolean settings kept in Preferences: notifications, step goal,
 * sanitise alerts and train updates. onCreate first sets each switch from its stored value, then
 * attaches listeners that write every toggle straight back. There is no save button and no network
 * call, so a setting takes effect as soon as it is flipped.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;

public class Settings_Notification_Activty extends AppCompatActivity {

    Context context;
    Dialog progressDialog = null;
 Preferences preferences;
 /**
  * Each switch maps to exactly one Preferences getter and setter pair.
  */
 SwitchCompat switch_notification,switch_goal,switch_SanitiseAlerts,switch_train_updates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = Settings_Notification_Activty.this;
        preferences = new Preferences(this);

        switch_notification = findViewById(R.id.switch_notification);
        switch_goal = findViewById(R.id.switch_goal);
        switch_SanitiseAlerts = findViewById(R.id.switch_SanitiseAlerts);
        switch_train_updates = findViewById(R.id.switch_train_updates);

        ImageView tv_back = findViewById(R.id.tv_back);

        // The initial states are set before any listener is attached, so loading them does not
        // write back to Preferences.
        if (preferences.getNotification()) {
            switch_notification.setChecked(true);
        } else {
            switch_notification.setChecked(false);
        }
        if (preferences.getStepGoal()) {
            switch_goal.setChecked(true);
        }else {
            switch_goal.setChecked(false);
        }

        if (preferences.getSanitiseAlerts()) {
            switch_SanitiseAlerts.setChecked(true);
        }else {
            switch_SanitiseAlerts.setChecked(false);
        }

        if (preferences.getTrainUpdates()) {
            switch_train_updates.setChecked(true);
        }else {
            switch_train_updates.setChecked(false);
        }

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // From here on each toggle writes its new state at once; leaving the screen needs no extra
        // step to keep it.
        switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferences.setNotification(b);
                // Handle checked changed for Notifications switch
            }
        });

        switch_goal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferences.setStepGoal(b);
                // Handle checked changed for Goal switch
            }
        });

        switch_SanitiseAlerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferences.setSanitiseAlerts(b);
                // Handle checked changed for Sanitise Alerts switch
            }
        });

        switch_train_updates.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                preferences.setTrainUpdates(b);
                // Handle checked changed for Train Updates switch
            }
        });







    }
}
