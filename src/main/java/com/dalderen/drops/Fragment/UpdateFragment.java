/*
 * Shows a horizontal pager of update cards loaded from the exposure-updates endpoint, and switches
 * to a detail panel when a card or a related-update row is tapped. onViewCreated binds the views,
 * stores the activity as context, starts the first load through getUpdate, and watches page
 * selection so that getUpdateScrol can append further pages using the shared updatePage and
 * lastPage fields. Tapping a card calls callback, which hides the pager, shows llUpdateDetails and
 * runs getUpdateDetails. That method fills the title, a WebView with the HTML description, and a
 * list of more updates whose rows lead back into getUpdateDetails. The back button brings the
 * pager back without reloading it.
 */
package com.dalderen.drops.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Adpter.SliderPagerUpdatAdapter;
import com.dalderen.drops.Adpter.UpdateCopyAdapter;
import com.dalderen.drops.Model.CovidUpdats.ClsUpdates;
import com.dalderen.drops.Model.CovidUpdats.Datum;
import com.dalderen.drops.Model.UpdateCopy.ClsUpdatesCopy;
import com.dalderen.drops.Model.UpdateCopy.MoreUpdate;
import com.dalderen.drops.Model.UpdateDetails.ClsUpdatesDetalis;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens for card taps from the pager adapter and for both row callbacks of the
 * related-updates adapter, so all three routes end in getUpdateDetails.
 */
public class UpdateFragment extends Fragment implements SliderPagerUpdatAdapter.MyListener, UpdateCopyAdapter.RightListener, UpdateCopyAdapter.LeftListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set from getActivity() in onViewCreated. getUpdate, getUpdateScrol and getUpdateDetails pass
     * it to the online check and the loader, so none of them should run before the view is
     * created.
     */
    private Context context;


    private String mParam1;
    private String mParam2;

    /**
     * Starts empty, so the page-selection check cannot match before data arrives. getUpdate
     * replaces it with the first page and getUpdateScrol appends later pages to it.
     */
    List<Datum> updateList = new ArrayList<>();
    SliderPagerUpdatAdapter adapter;
    UpdateCopyAdapter adapterUpdate;
    private ViewPager2 viewPager2;

    /**
     * Shared by every request: each getUpdate or getUpdateDetails call overwrites it with a new
     * loader, and each response or error handler stops whatever it holds at that moment.
     */
    Dialog progressDialog = null;

    /**
     * Detail panel, visible only while the pager is gone. callback and the back button toggle the
     * two.
     */
    LinearLayout llUpdateDetails;

    ImageView ivBack;
    TextView tvTitle;
    WebView wvUpdats;
    RecyclerView rvUpdateCopy;

    /**
     * The first request sends no page parameter, and each scroll load increments this before
     * sending. So the first scroll-triggered request asks for page 2. A load that fails or is not
     * sent (offline) takes the increment back, so the same page is asked for next time.
     */
    int updatePage = 1;
    /**
     * Becomes true when a scroll load answers with the message "Data not found". Nothing sets it
     * back, so this fragment instance requests no further pages after that.
     */
    boolean lastPage = false;

    public UpdateFragment() {
    }

    /**
     * Related updates shown under the detail WebView. Each getUpdateDetails response replaces the
     * whole list.
     */
    List<MoreUpdate> moreUpdates = new ArrayList<>();


    /**
     * Puts both strings in the arguments Bundle, which the framework keeps across recreation, so
     * onCreate can read them back without constructor parameters.
     */
    public static UpdateFragment newInstance(String param1, String param2) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        viewPager2 = view.findViewById(R.id.viewPagerImageSlider);
        llUpdateDetails = view.findViewById(R.id.llUpdateDetails);
        context = getActivity();
        ivBack = view.findViewById(R.id.ivBack);
        tvTitle = view.findViewById(R.id.tvTitle);
        wvUpdats = view.findViewById(R.id.wvUpdats);
        rvUpdateCopy = view.findViewById(R.id.rvUpdateCopy);
        rvUpdateCopy.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Only flips visibility. The pager keeps its adapter and position, and the detail views
        // keep their last content until the next details load.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setVisibility(View.VISIBLE);
                llUpdateDetails.setVisibility(View.GONE);
            }
        });


        // Runs after context is assigned above, because getUpdate needs it for the online check
        // and the loader.
        getUpdate();

        // Registered before any data arrives. While updateList is empty the trigger index is -2,
        // and no position equals that.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                Log.d("MyCheck", "onPageSelected: " + position);


                // Load the next page when the second-to-last item is reached
                if (position == updateList.size() - 2 && !lastPage) {
                    // For example, with 10 cards loaded, selecting position 8 lands here. The page
                    // number is raised first so that getUpdateScrol sends the new value. Once a
                    // load appends items, position 8 no longer matches the new size minus 2.
                    updatePage++;
                    getUpdateScrol();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Loads the first page with a POST that has no body parameters, so the server decides which
     * page comes first. When offline, nothing is sent and no loader appears. On success the list
     * is replaced, a new adapter is built with it and the pager is styled. On error only the
     * loader is stopped and the pager stays as it was.
     */
    public void getUpdate() {

        if (utills.isOnline(context)) {

            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_covid_exposure_updates)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            utills.stopLoader(progressDialog);
                            Log.e("API_drops", response);
                            if (response != null && !response.isEmpty()) {
                                if (response != null) {

                                    ClsUpdates updates = new Gson().fromJson(response.toString(), ClsUpdates.class);
                                    // Replaces the list rather than appending to it, so the pager
                                    // starts again from the first page's items.
                                    updateList = updates.getData();


                                    utills.stopLoader(progressDialog);
                                    adapter = new SliderPagerUpdatAdapter(updateList, viewPager2, getContext(), UpdateFragment.this);
                                    viewPager2.setAdapter(adapter);

                                    //Set Some View pager2 required properties
                                    viewPager2.setClipToPadding(false);
                                    // With clipping off for both padding and children,
                                    // neighbouring pages can draw outside the pager's content
                                    // area, so their edges show beside the current card.
                                    viewPager2.setClipChildren(false);
                                    // Keeps three pages on each side laid out, so neighbours are
                                    // already drawn when they come into view.
                                    viewPager2.setOffscreenPageLimit(3);
                                    // ViewPager2's first child is its internal RecyclerView.
                                    // Turning off its over-scroll removes the edge glow at the
                                    // first and last card.
                                    viewPager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

                                    //set item transitions (example :custom page transformations)
                                    CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
                                    // Adds a 5 px gap between pages before the scaling step runs.
                                    compositePageTransformer.addTransformer(new MarginPageTransformer(5));
                                    compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
                                        @Override
                                        public void transformPage(@NonNull View page, float position) {
                                            // r is 1 for the centred page and 0 one page away, so
                                            // scaleY goes from 1.0 down to 0.85. A page half
                                            // off-centre (position 0.5) gets 0.85 + 0.5 × 0.15 =
                                            // 0.925, and a page two away gets r = -1 and a scale
                                            // of 0.70.
                                            float r = 1 - Math.abs(position);
                                            page.setScaleY(0.85f + r * .15f);

                                        }
                                    });
                                    viewPager2.setPageTransformer(compositePageTransformer);

                                    viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                        @Override
                                        public void onPageSelected(int position) {
                                            super.onPageSelected(position);

                                        }

                                    });
                                } else {
                                    utills.stopLoader(progressDialog);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // handle error
                            utills.stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });


        }
    }

    /**
     * Loads the next page for endless scrolling with a POST whose "page" is the already-raised
     * updatePage. It reads the response's "message" first: "Data not found" marks the last page.
     * Any other message appends the items to updateList and tells the pager adapter that the whole
     * data set changed.
     */
    public void getUpdateScrol() {

        if (utills.isOnline(context)) {

            AndroidNetworking.post(Global_Service_Api.API_covid_exposure_updates)
                    .addBodyParameter("page", updatePage + "")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            utills.stopLoader(progressDialog);
                            Log.e("API_drops", response);

                            Log.d("MyCheck", "onResponse: updates " + response);

                            if (response != null && !response.isEmpty()) {
                                if (response != null) {


                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // If the response has no "message" key, getString throws,
                                        // and the catch below skips the append without changing
                                        // updatePage or lastPage.
                                        if (jsonObject.getString("message").equals("Data not found")) {


                                            lastPage = true;

                                        } else {


                                            // The same body is parsed again with Gson, so the new
                                            // items use the Datum model of the first page.
                                            ClsUpdates updates = new Gson().fromJson(response, ClsUpdates.class);
                                            updateList.addAll(updates.getData());
                                            // This is a full refresh, not a range insert.
                                            adapter.notifyDataSetChanged();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // handle error
                            updatePage--;
                            utills.stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });


        } else {
            updatePage--;
        }
    }

    @Override
    public void callback(Datum datum, int position) {


        // Stored in the static utills.updateDetailsSelectId and also passed on below. This method
        // never reads the stored value back.
        utills.updateDetailsSelectId = datum.getId();

        // The pager is hidden before the request returns, so the detail panel shows its previous
        // content, or empty views, until the response fills it.
        viewPager2.setVisibility(View.GONE);
        llUpdateDetails.setVisibility(View.VISIBLE);
        getUpdateDetails(String.valueOf(datum.getId()));

    }

    /**
     * GETs one blog entry by adding the id to the details path. The same response body is parsed
     * twice with Gson: as ClsUpdatesDetalis for the title and HTML description, and as
     * ClsUpdatesCopy for the related-updates list. When offline, nothing is sent and the panel
     * keeps what it showed.
     */
    public void getUpdateDetails(String id) {

        if (utills.isOnline(context)) {

            progressDialog = utills.startLoader(context);
            Log.d("MyCheck", "getUpdateDetails: utills.updateDetailsSelectId " + id);
            AndroidNetworking.get(Global_Service_Api.API_blog_details + "/" + id)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("API_drops", response);

                            Log.d("MyCheck", "onResponse: updatesDetails " + response);
                            if (response != null && !response.isEmpty()) {
                                if (response != null) {

                                    ClsUpdatesDetalis updates = new Gson().fromJson(response.toString(), ClsUpdatesDetalis.class);

                                    tvTitle.setText(updates.getData().getBlogs().getTitle());

                                    ClsUpdatesCopy clsUpdatesCopy = new Gson().fromJson(response, ClsUpdatesCopy.class);
                                    String html = updates.getData().getBlogs().getDescription();


                                    moreUpdates = clsUpdatesCopy.getData().getMoreUpdates();

                                    // Scripts inside the description HTML run only because of this
                                    // setting.
                                    wvUpdats.getSettings().setJavaScriptEnabled(true);
                                    // Wide viewport together with overview mode lets the page lay
                                    // out at its own width and then zoom out to fit the WebView.
                                    wvUpdats.getSettings().setLoadWithOverviewMode(true);
                                    wvUpdats.getSettings().setUseWideViewPort(true);
                                    // Text zoom is a percentage, so 200 draws text at twice its
                                    // normal size.
                                    wvUpdats.getSettings().setTextZoom(200);

                                    // Loaded as is, not URL-decoded, so "%" and "#" in the
                                    // description stay; non-ASCII text is decoded as UTF-8.
                                    wvUpdats.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                    // A new adapter is built for each details load, with this
                                    // fragment passed as both the right and the left listener, so
                                    // either row callback goes back into getUpdateDetails.
                                    adapterUpdate = new UpdateCopyAdapter(moreUpdates, getActivity(), UpdateFragment.this, UpdateFragment.this);
                                    rvUpdateCopy.setAdapter(adapterUpdate);


                                } else {
                                    utills.stopLoader(progressDialog);
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // handle error
                            utills.stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });


        }
    }

    /**
     * Loads the tapped related update into the same panel and ignores position. It behaves exactly
     * like leftCallback.
     */
    @Override
    public void rightCallback(MoreUpdate moreUpdate, int position) {

        getUpdateDetails(String.valueOf(moreUpdate.getId()));
    }

    /**
     * The detail panel stays visible, and its content is replaced by the chosen update.
     */
    @Override
    public void leftCallback(MoreUpdate moreUpdate, int position) {
        getUpdateDetails(String.valueOf(moreUpdate.getId()));
    }
}
