/*
 * Shows how many drops were used today, as a text label and as a grid with one cell per use, with
 * the count read from Preferences. newInstance stores two strings in the argument bundle, and
 * onCreate reads them back. onCreateView only inflates the layout. onViewCreated then looks up the
 * views, builds the grid and sets two click actions: the more icon opens utills.method_more, and
 * the hand image starts NFC_Activty.
 */
package com.dalderen.drops.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.Activity.NFC_Activty;
import com.dalderen.drops.Adpter.DropAdapter;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import java.util.ArrayList;

public class DropUsagFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    ImageView ivHeand;
    ArrayList<Integer> dropList = new ArrayList<>();
    DropAdapter adapter;
    TextView tvUsages;
    Preferences preferences;
    RecyclerView rvDrops;
    private String mParam1;
    private String mParam2;

    /**
     * Puts both strings in the argument bundle, so onCreate can read them back even after the
     * system recreates the fragment.
     */
    public static DropUsagFragment newInstance(String param1, String param2) {
        DropUsagFragment fragment = new DropUsagFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built without newInstance, and both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_drop_usag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The more-icon listener reads this stored context when it is clicked, not when it is
        // created.
        context = getActivity();
        preferences = new Preferences(getActivity());

        ImageView iv_more = view.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.method_more(context);
            }
        });

        ivHeand = view.findViewById(R.id.ivHeand);
        tvUsages = view.findViewById(R.id.tvUsages);
        rvDrops = view.findViewById(R.id.rvDrops);
        // Eight columns, so 10 usages show as one full row of 8 cells and a second row of 2.
        rvDrops.setLayoutManager(new GridLayoutManager(getActivity(), 8));

        // dropList is a field that lives longer than the view, so it is cleared to stop entries
        // from an earlier onViewCreated from adding up.
        dropList.clear();
        // The list holds only the indices 0 to n-1, and only its size matters: it tells
        // DropAdapter how many drops to draw. The loop asks Preferences for the count on every
        // test.
        for (int i = 0; i < preferences.get_today_drops_usage(); i++) {
            dropList.add(i);
        }
        tvUsages.setText(preferences.get_today_drops_usage() + " Usages");
        adapter = new DropAdapter(dropList, getActivity());
        rvDrops.setAdapter(adapter);

        ivHeand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), NFC_Activty.class);
                getActivity().startActivity(in);
            }
        });
    }
}
