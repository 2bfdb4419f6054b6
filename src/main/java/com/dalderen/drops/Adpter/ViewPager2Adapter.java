/*
 * Feeds a ViewPager2 three intro pages: the fragments are built once with the adapter, the pager
 * reads the count from the array length and then asks for each page by position.
 */
package com.dalderen.drops.Adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalderen.drops.Fragment.IntroFragmentOne;
import com.dalderen.drops.Fragment.IntroFragmentThree;
import com.dalderen.drops.Fragment.IntroFragmentTwo;

public class ViewPager2Adapter extends FragmentStateAdapter {
    private final Fragment[] mFragments = new Fragment[] {
            new IntroFragmentOne(),
            new IntroFragmentTwo(),
            new IntroFragmentThree(),
    };
    public final String[] mFragmentNames = new String[] {
            "First Tab",
            "SecondTab",
            "ThardTab"
    };

    public ViewPager2Adapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);

    }

    @Override
    public int getItemCount() {
        return mFragments.length;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public Fragment createFragment(int position) {
        // Hands back the pre-built instance for the position, so only 0 to 2 are valid; any other
        // index throws ArrayIndexOutOfBoundsException.
        return mFragments[position];
    }
}
