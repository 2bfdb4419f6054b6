/*
 * Inflates the fragment_intro_one layout with attachToRoot false, because the fragment manager
 * adds the returned view to the container itself; there is no other logic.
 */
package com.dalderen.drops.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalderen.drops.R;

public class IntroFragmentOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_one, container, false);
    }
}
