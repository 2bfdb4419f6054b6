/*
 * Shows the terms and conditions screen from its layout, with no data loading; the back icon
 * finishes the activity and returns to the previous screen.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;

public class Settings_TC_Activty extends AppCompatActivity {

    Context context;
    Dialog progressDialog = null;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_tc);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = Settings_TC_Activty.this;
        preferences = new Preferences(this);

        ImageView tv_back = findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
