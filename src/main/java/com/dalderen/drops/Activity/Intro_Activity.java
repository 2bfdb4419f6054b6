/*
 * Hosts a ViewPager2 whose pages come from ViewPager2Adapter, plus two text buttons that drive it.
 * The Next handler checks the next index against the adapter's item count, so the number of pages
 * comes only from the adapter. Both buttons end in openLogin, which starts the login screen and
 * then finishes this activity.
 */
package com.dalderen.drops.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dalderen.drops.Adpter.ViewPager2Adapter;
import com.dalderen.drops.R;

/**
 * Shows the three intro pages. "Next" moves one page on, and on the last page (or "Skip") opens
 * Login_Activty and closes the intro.
 */
public class Intro_Activity extends AppCompatActivity {
    ViewPager2 viewPager;
    ViewPager2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.viewPager);
        adapter = new ViewPager2Adapter(this);
        viewPager.setAdapter(adapter);

        TextView tv_next = findViewById(R.id.tv_next);
        TextView tv_skip = findViewById(R.id.tv_skip);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = viewPager.getCurrentItem() + 1;
                // With three pages, Next on index 2 gives next = 3, which is not below 3, so login
                // opens instead of another page.
                if (next < adapter.getItemCount()) {
                    viewPager.setCurrentItem(next);
                } else {
                    openLogin();
                }
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
    }

    private void openLogin() {
        startActivity(new Intent(Intro_Activity.this, Login_Activty.class));
        // finish takes the intro off the back stack, so Back from the login screen does not come
        // back here.
        finish();
    }
}
