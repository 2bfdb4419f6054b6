/*
 * Lists the signed-in user's members in a two-column grid loaded from the server, and lets the
 * user pick one and continue to NFC_Activty, or open AddPersonInSenitisActivity to add one.
 * onCreate wires the views and resets the shared selection in utills.senitisListPosition to -15.
 * onResume calls getMemberList, which fetches JSON with the stored bearer token, parses it with
 * Gson into data and attaches a new SenitisPersonAdpter2 to rvPerson. The Next handler reads data
 * at the shared selection index, so it relies on a list having loaded first. showBottomSheetDialog
 * shows a separate swipeable profile pager in a dialog and uses mBehavior, so it needs onCreate to
 * have run.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Adpter.SenitisPersonAdpter;
import com.dalderen.drops.Adpter.SenitisPersonAdpter2;
import com.dalderen.drops.Model.PersonDetails.ClsPersonInfo;
import com.dalderen.drops.Model.PersonDetails.Datum;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SenitisingActivity extends AppCompatActivity {
    /**
     * The sheet view embedded in the activity layout; it exists only to supply mBehavior, because
     * showBottomSheetDialog inflates its own sheet.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    ViewPager2 viewPagerProfile;
    RecyclerView rvPerson;
    /**
     * Filled with the integers 1 to 5 in onCreate; the parameter of the same name in
     * showBottomSheetDialog hides this field inside that method.
     */
    ArrayList<Integer> arrayList = new ArrayList<>();
    /**
     * Holds the loader from utills.startLoader so that both network callbacks can close the same
     * dialog.
     */
    Dialog progressDialog = null;

    SenitisPersonAdpter profilePagerAdapter;
    SenitisPersonAdpter2 memberGridAdapter;

    Preferences preferences;
    /**
     * The last member list parsed by getMemberList; it stays null until a response with flag
     * "true" arrives, and it is replaced wholesale on each successful load.
     */
    List<Datum> data;
    LinearLayout llNext;

    /**
     * Builds a fresh BottomSheetDialog on each call, holding a ViewPager2 of the given profiles,
     * and keeps it in mBottomSheetDialog until it is dismissed.
     */
    public void showBottomSheetDialog(List<Datum> arrayList) {
        // Collapses the sheet embedded in the layout first, so it is not left expanded behind the
        // dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // A new sheet view is inflated on every call; this local hides the field of the same name.
        View bottom_sheet = getLayoutInflater().inflate(R.layout.sheet_bottom_profile, null);
        viewPagerProfile = bottom_sheet.findViewById(R.id.viewPagerProfile);
        // The adapter gets the list passed in, not the arrayList field.
        profilePagerAdapter = new SenitisPersonAdpter(this, arrayList, 2);
        viewPagerProfile.setAdapter(profilePagerAdapter);

        // With clipping off and three offscreen pages kept, the pages beside the current one are
        // laid out and stay visible at the edges.
        viewPagerProfile.setClipToPadding(false);
        viewPagerProfile.setClipChildren(false);
        viewPagerProfile.setOffscreenPageLimit(3);
        // The first child of a ViewPager2 is its internal RecyclerView; the over-scroll glow is
        // turned off there.
        viewPagerProfile.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // A margin of 0 adds no gap between pages; only the scaling transformer below changes how
        // they look.
        compositePageTransformer.addTransformer(new MarginPageTransformer(0));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // r is 1 for the centred page and 0 for a page one step away. So position 0 gives
                // scaleY 1.0, position ±1 gives 0.90, and position 0.5 gives 0.95.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.90f + r * 0.1f);
            }
        });
        viewPagerProfile.setPageTransformer(compositePageTransformer);
        viewPagerProfile.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }
        });


        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(bottom_sheet);
        // Makes the status bar translucent behind the dialog on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        // Clearing the field on dismiss means no reference to a closed dialog is kept; the next
        // call builds a new one.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;

            }
        });
    }

    ImageView ivAddPerson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senitising);

        ImageView iv_more = findViewById(R.id.iv_more);

        rvPerson = findViewById(R.id.rvPerson);
        ivAddPerson = findViewById(R.id.ivAddPerson);
        llNext = findViewById(R.id.llNext);

        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        // -15 marks that no profile has been selected yet
        utills.senitisListPosition = -15;

        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than -15 is used directly as an index into data, and the id of
                // that entry is passed on as "EditId".
                if (utills.senitisListPosition != -15) {
                    Intent intent = new Intent(SenitisingActivity.this, NFC_Activty.class);
                    intent.putExtra("EditId", data.get(utills.senitisListPosition).getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(SenitisingActivity.this, "Select Profile", Toast.LENGTH_SHORT).show();
                }
            }
        });


        ivAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.isSave = true;
                startActivity(new Intent(SenitisingActivity.this, AddPersonInSenitisActivity.class));
            }
        });



        preferences = new Preferences(this);
        arrayList.add(1);
        arrayList.add(2);
        arrayList.add(3);
        arrayList.add(4);
        arrayList.add(5);


        // Two columns; the adapter is only attached once the member list arrives in getMemberList.
        rvPerson.setLayoutManager(new GridLayoutManager(this, 2));

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.method_more(SenitisingActivity.this);
            }
        });



    }

    /**
     * Reloads the list each time the screen comes back to the front, for example after returning
     * from the add screen, so the grid reflects the server's current list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMemberList(this);
    }

    /**
     * Does nothing when offline: no loader, no message. Otherwise it shows the loader and sends a
     * GET with the stored token as a bearer header.
     */
    public void getMemberList(Context context) {

        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);

            Log.d("MyCheck", "get_Profile: requesting member list");

            AndroidNetworking.get(Global_Service_Api.API_member_list)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is closed first in both callbacks, so it goes away
                            // whatever the body then does.
                            utills.stopLoader(progressDialog);

                            Log.e("getMemberList", response);
                            Log.d("MyCheck", "onResponse: getMemberList " + response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");


                                    // The flag is compared as text without regard to case. Any
                                    // other value leaves data and the grid as they were.
                                    if (flag.equalsIgnoreCase("true")) {
                                        Gson gson = new Gson();
                                        // The whole response is parsed a second time, this time by
                                        // Gson into the model, and a new adapter is built from its
                                        // data list.
                                        ClsPersonInfo personInfo = gson.fromJson(response, ClsPersonInfo.class);
                                        data = personInfo.getData();

                                        memberGridAdapter = new SenitisPersonAdpter2(SenitisingActivity.this, data);
                                        rvPerson.setAdapter(memberGridAdapter);

                                    }


                                } catch (JSONException e) {
                                    // A malformed body is only logged; the loader has already been
                                    // stopped.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // On a network or HTTP error the loader is closed and the error only
                            // logged, so the previous grid stays.
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                        }
                    });
        }
    }


}
