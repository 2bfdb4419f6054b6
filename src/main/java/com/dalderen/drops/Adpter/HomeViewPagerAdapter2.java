/*
 * Inflates one ViewPager page per layout resource and writes the given step text into tvSteps on
 * the page at position 1. Every other page is shown just as it was inflated.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalderen.drops.R;

public class HomeViewPagerAdapter2 extends PagerAdapter {

    Context context;

    int viewType;
    String todayDrops = "0";

    private LayoutInflater layoutInflater;
    private int[] layouts;

    public HomeViewPagerAdapter2(Context context, int[] layouts, int viewType, String displaySteps) {
        this.context = context;
        this.layouts = layouts;
        this.viewType = viewType;
        // The displaySteps argument is stored as todayDrops, the text that page 1 shows.
        this.todayDrops = displaySteps;

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout at index 1 must contain tvSteps, or setText below is called on a null view.
        View view = layoutInflater.inflate(layouts[position], container, false);
        if (position == 1) {
            TextView tvSteps;
            tvSteps = view.findViewById(R.id.tvSteps);
            tvSteps.setText(todayDrops);
        }
        container.addView(view);
        return view;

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
