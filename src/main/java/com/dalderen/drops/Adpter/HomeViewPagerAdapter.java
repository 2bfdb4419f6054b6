/*
 * Builds the pages of a ViewPager from an array of layout resources, one page per entry, and fills
 * each page's views according to viewType. Type 1 shows weather (temperature with icon, wind and
 * cloud), type 2 shows today's drops count, and type 3 shows step progress. Each constructor sets
 * only the fields for its kind of page, and the other fields keep their defaults. Tapping a page
 * also depends on viewType: it opens the weather screen, the steps fragment, or one of two
 * listener callbacks.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dalderen.drops.Activity.Weather_Activty;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.utills;

public class HomeViewPagerAdapter extends PagerAdapter {

    Context context;
    String wind = "";
    String cloud = "";
    String temp = "";
    String date = "";
    int viewType;
    String todayDrops = "0";
    String steps = "0";
    String totalSteps = "0";
    String miles = "0";
    int per = 0;
    /**
     * Holds the drawable resource id of the weather icon, which is passed to Glide; it stays 0
     * until the weather constructor sets it.
     */
    int icon_weather2 = 0;
    OnClickListener clickListener;
    OnClickListener2 clickListener2;
    private int[] layouts;
    private LayoutInflater layoutInflater;

    /**
     * This is the only constructor that sets clickListener and clickListener2, which the viewType
     * 2 click handler calls.
     */
    public HomeViewPagerAdapter(Context context, int[] layouts, int viewType, String todayDrops, OnClickListener clickListener, OnClickListener2 clickListener2) {
        this.context = context;
        this.layouts = layouts;
        this.viewType = viewType;
        this.todayDrops = todayDrops;
        this.clickListener = clickListener;
        this.clickListener2 = clickListener2;

    }

    public HomeViewPagerAdapter(Context context, int[] layouts, int viewType, String steps, String totalSteps, String miles, int per) {
        this.context = context;
        this.layouts = layouts;
        this.viewType = viewType;
        this.steps = steps;
        this.totalSteps = totalSteps;
        this.miles = miles;
        this.per = per;
    }

    public HomeViewPagerAdapter(Context context, int[] layouts, int viewType, String wind, String cloud, String temp, String date, int icon_weather) {
        this.context = context;
        this.layouts = layouts;
        this.wind = wind;
        this.cloud = cloud;
        this.temp = temp;
        this.date = date;
        this.viewType = viewType;
        this.icon_weather2 = icon_weather;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getCount returns layouts.length, so position is a valid index here. The ids looked up
        // below must exist in the layout at that position, or findViewById returns null.
        View view = layoutInflater.inflate(layouts[position], container, false);
        if (viewType == 1) {
            if (position == 0) {
                TextView tv1, tv2;
                ImageView iv_1;
                tv1 = view.findViewById(R.id.tv1);
                tv2 = view.findViewById(R.id.tv2);
                iv_1 = view.findViewById(R.id.iv_1);
                tv1.setText(temp);
                Glide.with(context).load(icon_weather2).into(iv_1);
            } else if (position == 1) {
                TextView tv1;
                tv1 = view.findViewById(R.id.tv1);
                // Units are appended to the raw strings: a wind of "12" shows "12 mph", and a
                // cloud value of "40" shows "40%".
                tv1.setText(wind + " mph");
            } else if (position == 2) {
                TextView tv1;
                tv1 = view.findViewById(R.id.tv1);
                tv1.setText(cloud + "%");
            }
        } else if (viewType == 2) {
            // Page 0 gets no text; only page 1 shows todayDrops.
            if (position == 1) {
                TextView tvSteps;
                tvSteps = view.findViewById(R.id.tvSteps);
                tvSteps.setText(todayDrops);
            }
        } else if (viewType == 3) {
            TextView tv1, tv2;
            ProgressBar progressBar;
            tv1 = view.findViewById(R.id.tv5);
            tv2 = view.findViewById(R.id.tv6);
            progressBar = view.findViewById(R.id.progressBar2);
            // Both pages set the progress bar from the same per value; page 0 shows steps out of
            // totalSteps, and page 1 shows miles.
            if (position == 0) {
                tv1.setText(steps);
                tv2.setText("Steps of " + totalSteps);
                progressBar.setProgress(per);
            } else if (position == 1) {
                tv1.setText(miles);
                tv2.setText("Miles");
                progressBar.setProgress(per);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewType == 1) {
                    context.startActivity(new Intent(context, Weather_Activty.class));
                } else if (viewType == 3) {
                    utills.method_Fragment(context, "steps");
                } else if (viewType == 2) {
                    // For viewType 2, page 0 calls onIconClick and every other page calls
                    // onIconClick2.
                    if (position == 0) {
                        clickListener.onIconClick();
                    } else
                        clickListener2.onIconClick2();
                }

            }
        });
        // The page is added to the container here and also returned as its own key, which
        // isViewFromObject compares by identity and destroyItem removes.
        container.addView(view);
        return view;

    }

    public interface OnClickListener {
        public void onIconClick();

    }

    public interface OnClickListener2 {
        public void onIconClick2();

    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
