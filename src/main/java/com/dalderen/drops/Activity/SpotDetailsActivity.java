/*
 * Shows the spot details layout with a back image that finishes the activity; SpotIssueActivity
 * opens it after the server accepts a submitted issue.
 */
package com.dalderen.drops.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalderen.drops.R;

public class SpotDetailsActivity extends AppCompatActivity {

    ImageView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_details);

        tv_back=findViewById(R.id.tv_back);

        tv_back.setOnClickListener((v -> {
            finish();
        }));
    }
}
