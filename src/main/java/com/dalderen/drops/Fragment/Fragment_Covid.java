/*
 * Builds a coronavirus screen with two tabs: an update tab with a paged news feed and a sort menu,
 * and a drops tab with a paged list of drops. onCreateView binds the views and wires the tab, sort
 * and scroll listeners, then starts get_covid and loadNews; the drops list is fetched only when
 * its tab is first opened. Each list has its own page counter plus loading and last-page flags,
 * which the scroll listeners read and the network callbacks write. Scroll loads append to newsList
 * or dropList and call notifyDataSetChanged on the adapter that the first-page load created, so a
 * first-page load must finish before its scroll load can run.
 */
package com.dalderen.drops.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Activity.Webview_Activity;
import com.dalderen.drops.Adpter.DropsAdapter;
import com.dalderen.drops.Model.CovidDrops.CovidExposureDropsTopBlogs;
import com.dalderen.drops.Model.CovidDrops.Datum;
import com.dalderen.drops.Model.ModelNewsFeed_Data;
import com.dalderen.drops.Model.ModelNewsFeed_Response;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.PaginationScrollListener;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DropsAdapter.MyListener so the drops adapter can report row expansion through
 * callback. The fields below are shared by the click listeners, the two scroll listeners and the
 * asynchronous request callbacks.
 */
public class Fragment_Covid extends Fragment implements DropsAdapter.MyListener{
    private Context context;
    /**
     * Static, so both fields hold whatever the most recently created instance assigned and are
     * shared by all instances; onCreateView sets them from the host activity.
     */
    public static FragmentManager fragmentManager_;
    public static FragmentTransaction fragmentTransaction_;
    Fragment currentFragment_;
    LinearLayout ll_Update,ll_drops;
    TextView tvUpdate,tvDrops,tv_city,tv_status;
    RecyclerView rvDrops;
    Handler mHandler;
    View view_Update,view_drops;
    CardView cvSort;
    LinearLayout llStatus;
    FrameLayout flUpdateDetails;

    RecyclerView rvNews;

    /**
     * Created by loadNews on each first-page load; loadMoreNews only notifies it after appending,
     * so it must exist before a scroll load returns.
     */
    NewsAdapter newsAdapter;
    /**
     * This is the same list object that newsAdapter holds, since NewsAdapter keeps
     * the reference it is given. That is why the scroll load can addAll here and then call
     * notifyDataSetChanged. A first-page load replaces both the list and the adapter.
     */
    List<ModelNewsFeed_Data> newsList = new ArrayList<>();
    Preferences preferences;
    /**
     * A single slot shared by every request here. Each start replaces the reference, and each
     * callback stops whichever dialog the field holds when it runs.
     */
    Dialog progressDialog=null;
    LinearLayout llUpdateDetails,llDropsDetails;
    TextView tvNewDrops,tvNewDropsExc,tvDate;
    /**
     * Wraps dropList; rebuilt by getDrops and by the drops tab click once the drops have been
     * loaded.
     */
    DropsAdapter adapter;
    ImageView ivBack;
    TextView tvTitle;
    WebView wvDrops;
    LinearLayout llDropsDetails2;

    /**
     * Current news query parameters. The sort menu changes them and loadMoreItems passes them
     * again, so later pages keep the same order and favourites filter.
     */
    String sorting="desc";
    String get_favorites="0";
    /**
     * Becomes true after the first successful getDrops; the drops tab then reuses dropList instead
     * of requesting page 1 again.
     */
    boolean dropsCall=false;

    /**
     * currentPage pages the news feed and dropPage pages the drops list. Each starts at 1 and
     * grows by one per load-more. A sort change resets currentPage to 1 and clears isLastPage.
     */
    int currentPage=1,dropPage=1;

    /**
     * isLastPage and isLoading gate news paging through the scroll listener overrides; the two
     * drop flags below do the same for the drops list.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private boolean isDropLastPage = false;
    private boolean isDropLoading = false;
    /**
     * Replaced wholesale by getDrops with the server's first page; getDropsScroll appends later
     * pages to it.
     */
    List<Datum> dropList = new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_covid, container, false);
        // The host activity serves as the context for every request, loader, toast and adapter in
        // this fragment.
        context = getActivity();
        preferences = new Preferences(context);

        tv_city = view.findViewById(R.id.tv_city);
        tv_status = view.findViewById(R.id.tv_status);
        llStatus = view.findViewById(R.id.llStatus);
        cvSort=view.findViewById(R.id.cvSort);

        fragmentManager_ = getActivity().getSupportFragmentManager();
        fragmentTransaction_ = fragmentManager_.beginTransaction();

        mHandler = new Handler();
        ll_Update = view.findViewById(R.id.ll_Update);
        ll_drops = view.findViewById(R.id.ll_drops);
        tvUpdate = view.findViewById(R.id.tvUpdate);
        rvDrops = view.findViewById(R.id.rvDrops);
        tvDrops = view.findViewById(R.id.tvDrops);
        view_Update = view.findViewById(R.id.view_Update);
        view_drops = view.findViewById(R.id.view_drops);
        llUpdateDetails = view.findViewById(R.id.llUpdateDetails);
        llDropsDetails2 = view.findViewById(R.id.llDropsDetails2);
        llDropsDetails = view.findViewById(R.id.llDropsDetails);
        rvNews = view.findViewById(R.id.rv_by_products);
        tvNewDrops = view.findViewById(R.id.tvNewDrops);
        tvNewDropsExc = view.findViewById(R.id.tvNewDropsExc);
        tvDate = view.findViewById(R.id.tvDate);

        // Today's date is formatted as yyyy-MM-dd and then passed to utills.getLongDate, which
        // yields the text shown in tvDate.
        Date now = new Date();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = simpleTimeFormat.format(now.getTime());
        tvDate.setText(utills.getLongDate(strDate));
        Log.d("MyCheck", "onCreateView: date "+utills.getLongDate(strDate));
        ivBack = view.findViewById(R.id.ivBack);
        tvTitle = view.findViewById(R.id.tvTitle);
        wvDrops = view.findViewById(R.id.wvDrops);

        // Leaves the drops detail view (llDropsDetails2) and shows the drops list again.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvDrops.setVisibility(View.VISIBLE);
                llDropsDetails2.setVisibility(View.GONE);
            }
        });

        LinearLayout ll_1 = view.findViewById(R.id.ll_1);
        LinearLayout ll_main_1 = view.findViewById(R.id.ll_main_1);
        View view_main_1 = view.findViewById(R.id.view_main_1);

        LinearLayout ll_2 = view.findViewById(R.id.ll_2);
        LinearLayout ll_main_2 = view.findViewById(R.id.ll_main_2);
        View view_main_2 = view.findViewById(R.id.view_main_2);

        cvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to cvSort and filled from the sort_menu resource on every
                // click.
                PopupMenu popup = new PopupMenu(getActivity(), cvSort);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.sort_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every choice resets currentPage to 1, lets paging run again, and reloads
                        // from the first page. Newest sends desc, Oldest sends asc, and Favourites
                        // sends desc with get_favorites "1".
                        isLastPage=false;
                        switch (item.getItemId()) {
                            case R.id.Newest:
                                sorting="desc";
                                get_favorites="0";
                                currentPage=1;
                                loadNews(sorting,get_favorites);
                                break;
                            case R.id.Oldest:
                                sorting="asc";
                                get_favorites="0";
                                currentPage=1;
                                loadNews(sorting,get_favorites);
                                break;
                            case R.id.Favourites:
                                sorting="desc";
                                get_favorites="1";
                                currentPage=1;
                                loadNews(sorting,get_favorites);
                                break;

                        }
                        // The toast shows the chosen title. An item outside the three cases still
                        // clears isLastPage and shows the toast, but loads nothing.
                        Toast.makeText(getActivity(), "" + item.getTitle(), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                popup.show();
            }
        });

        // Switches between the two top sections
        ll_main_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_1.setVisibility(View.VISIBLE);
                view_main_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                view_main_2.setVisibility(View.INVISIBLE);
            }
        });

        ll_main_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_2.setVisibility(View.VISIBLE);
                view_main_2.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                view_main_1.setVisibility(View.INVISIBLE);
            }
        });

        // Update tab: its label turns bold and black, the drops label turns gray and normal, and
        // only the update panel and underline stay visible.
        ll_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvUpdate.setTypeface(null, Typeface.BOLD);
                tvDrops.setTextColor(getActivity().getResources().getColor(R.color.gray_text));
                tvUpdate.setTextColor(getActivity().getResources().getColor(R.color.black));
                view_Update.setVisibility(View.VISIBLE);
                llUpdateDetails.setVisibility(View.VISIBLE);
                llDropsDetails.setVisibility(View.GONE);
                tvDrops.setTypeface(null, Typeface.NORMAL);
                view_drops.setVisibility(View.GONE);
            }
        });
        // Drops tab: mirrors the update tab styling, and also resets the drops panel to its list
        // view, hiding any open detail.
        ll_drops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDrops.setTypeface(null, Typeface.BOLD);
                tvDrops.setTextColor(getActivity().getResources().getColor(R.color.black));
                tvUpdate.setTextColor(getActivity().getResources().getColor(R.color.gray_text));
                view_drops.setVisibility(View.VISIBLE);
                llUpdateDetails.setVisibility(View.GONE);
                llDropsDetails.setVisibility(View.VISIBLE);
                tvUpdate.setTypeface(null, Typeface.NORMAL);
                view_Update.setVisibility(View.GONE);
                rvDrops.setVisibility(View.VISIBLE);
                llDropsDetails2.setVisibility(View.GONE);

                // Drops already loaded once: reuse the list instead of requesting again
                if (dropsCall){
                    // A fresh adapter over the kept dropList restores the rows without a network
                    // call; dropPage and isDropLastPage keep their values.
                    adapter = new DropsAdapter(dropList,  getActivity(), Fragment_Covid.this);
                    rvDrops.setAdapter(adapter);
                }else {
                    // The first visit fetches page 1; if the device is offline nothing is sent and
                    // dropsCall stays false, so the next tab click tries again.
                    getDrops();
                }
            }
        });

        // Places UpdateFragment in fragment_dashboard through the child manager, so it lives
        // inside this fragment rather than in the activity's back stack.
        UpdateFragment fragment = new UpdateFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_dashboard, fragment).commit();

        ImageView iv_more = view.findViewById(R.id.iv_more);

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utills.method_more(context);
            }
        });

        // The news list uses a vertical layout manager, which is also handed to the paging
        // listener; the listener reads the flags through the overrides below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(layoutManager);
        rvNews.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is raised and the page number bumped before the request, so the request
                // asks for the next page. For example, the first load is page 1 and the first
                // scroll asks for page 2. A load that fails, answers empty or is not sent (offline)
                // clears the flag and takes the page back.
                isLoading = true;
                currentPage++;
                loadMoreNews(sorting,get_favorites);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvDrops.setLayoutManager(layoutManager2);
        // The drops paging listener works like the news one but checks isDropLastPage itself
        // before bumping the page. For example, after page 1 from getDrops, the first scroll sets
        // dropPage to 2 and requests it.
        rvDrops.addOnScrollListener(new PaginationScrollListener(layoutManager2) {
            @Override
            protected void loadMoreItems() {
                if (!isDropLastPage){
                    Log.d("MyCheck", "loadMoreItems: isDropLastPage "+isDropLastPage);
                    isDropLoading = true;
                    dropPage++;
                    getDropsScroll();
                }
            }

            @Override
            public boolean isLastPage() {
                return isDropLastPage;
            }

            @Override
            public boolean isLoading() {
                return isDropLoading;
            }
        });


        // Both requests start together. get_covid fills the header texts and loadNews fills the
        // news list with page 1 using the default desc sort and no favourites filter.
        get_covid();
        loadNews(sorting,get_favorites);

        return view;
    }

    /**
     * Fetches the settings endpoint with the bearer token. With flag "true" it fills city, status
     * and the new drops count; any other flag shows the server message. Offline, nothing is sent
     * and no loader is shown.
     */
    public void get_covid(){
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.get(Global_Service_Api.API_get_setting)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            utills.stopLoader(progressDialog);
                            Log.e("API_covid_data", response);
                            if (response != null && !response.isEmpty()) {
                                Log.d("MyCheck", "onResponse: getCoveid "+response);

                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");

                                    if (flag.equalsIgnoreCase("true")) {

                                        JSONObject cov_object = jsonObject.getJSONObject("data");

                                        // Appending "" turns a JSON null into the text "null"
                                        // (org.json returns JSONObject.NULL, whose string form is
                                        // "null"). For example, a null status_txt yields "null",
                                        // and the check below then hides llStatus.
                                        String city = cov_object.get("city_txt")+"";
                                        String status = cov_object.get("status_txt")+"";
                                        Objects.toString(cov_object.get("cases"));
                                        Objects.toString(cov_object.get("recovered"));
                                        String newDrops = cov_object.get("new_drops_top")+"";

                                        tv_city.setText(""+city);
                                        // Both an empty status and a JSON null hide the whole
                                        // status row; otherwise the text is shown and the row
                                        // keeps its layout visibility.
                                        if (status.equals("") || status.equals("null")) {
                                            llStatus.setVisibility(View.GONE);
                                        } else {
                                            tv_status.setText("" + status);
                                        }
                                        // For example, a new_drops_top of 5 gives the label "5 New
                                        // Drops ".
                                        tvNewDrops.setText(""+newDrops+" New Drops ");
                                        tvNewDropsExc.setText("Top Tips");

                                    } else {

                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    // A parse error leaves the header views unchanged; the loader
                                    // was already stopped at the top of onResponse.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            utills.stopLoader(progressDialog);

                            Log.d("API", "" + anError.toString());
                        }
                    });
        }

    }

    /**
     * Loads the page numbered by dropPage and appends it to dropList. The loading flag is cleared
     * on any non-empty response; an empty, failed or unsent (offline) load clears it and takes
     * the page back.
     */
    public void getDropsScroll(){
        // dropPage was already raised by loadMoreItems, so it names the page being requested.
        Log.d("MyCheck", "getDropsScroll: Page "+dropPage);
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_covid_exposure_drops_top_blogs)
                    .addBodyParameter("page", ""+dropPage)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                utills.stopLoader(progressDialog);
                                Log.e("API_drops", response);
                                Log.d("MyCheck noScroll", "onResponse: getDropsScroll "+response);
                                if (response != null && !response.isEmpty()) {
                                    // Any non-empty reply clears the loading flag before parsing,
                                    // so a parse error afterwards does not block further
                                    // scrolling. dropPage keeps its raised value in that case.
                                    isDropLoading = false;

                                    JSONObject dropObject = new JSONObject(response.toString());
                                    String message = dropObject.getString("message");
                                    // The server's "Data not found" message marks the end of the
                                    // drops, so no more pages are requested and the list is left
                                    // as it is.
                                    if (message.equals("Data not found")){
                                        isDropLastPage = true;
                                    }else {
                                        CovidExposureDropsTopBlogs drops = new Gson().fromJson(response.toString(), CovidExposureDropsTopBlogs.class);
                                        if (drops.getFlag()) {
                                            if (response != null) {
                                                // Appends to dropList, the list given to the current
                                                // adapter, and then notifies that adapter so the new
                                                // rows are drawn.
                                                dropList.addAll(drops.getData());
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(context, "" + drops.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }else {
                                            // A reply with flag false also ends paging.
                                            isDropLastPage = true;
                                        }
                                    }
                                } else {
                                    isDropLoading = false;
                                    dropPage--;
                                }

                            } catch (JSONException e) {
                                // The loader was stopped before parsing, so the dialog is closed
                                // even when this branch runs.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            isDropLoading = false;
                            dropPage--;
                            utills.stopLoader(progressDialog);

                            Log.d("API_drops", "" + anError.toString());
                        }
                    });
        } else {
            isDropLoading = false;
            dropPage--;
        }

    }

    /**
     * Requests page 1 of the drops with no auth header. With flag true it replaces dropList and
     * the adapter and sets dropsCall; flag false sets isDropLastPage. dropPage is not reset here,
     * so scroll paging continues from its current value.
     */
    public void getDrops(){
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_covid_exposure_drops_top_blogs)
                    .addBodyParameter("page", "1")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("API_drops", response);
                            Log.d("MyCheck", "onResponse: "+response);
                            if (response != null && !response.isEmpty()) {
                                isDropLoading = false;
                                // Parses the whole reply with Gson without first checking the
                                // message, unlike getDropsScroll.
                                CovidExposureDropsTopBlogs drops = new Gson().fromJson(response.toString(), CovidExposureDropsTopBlogs.class);
                                if (drops.getFlag()) {
                                    if (response != null) {
                                        dropList = drops.getData();
                                        adapter = new DropsAdapter(dropList,  getActivity(), Fragment_Covid.this);
                                        rvDrops.setAdapter(adapter);
                                        utills.stopLoader(progressDialog);
                                        dropsCall = true;
                                    } else {
                                        Toast.makeText(context, "" + drops.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    isDropLastPage = true;
                                }


                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            utills.stopLoader(progressDialog);

                            Log.d("API_drops", "" + anError.toString());
                        }
                    });
        }

    }

    /**
     * Requests page currentPage of the coronavirus news feed with the given sort and favourites
     * flag. It is used for the first page: at creation and after every sort choice, both of which
     * leave currentPage at 1. A successful reply replaces the list and the adapter.
     */
    private void loadNews(String sorting,String fav) {
        if (utills.isOnline(context)) {

            Log.d("MyCheck", "method_serch_by_Item: page " + currentPage+" fav "+fav+"sorting "+sorting);

            AndroidNetworking.post(Global_Service_Api.API_news_feed)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("page", "" + currentPage)
                    .addBodyParameter("sorting", sorting)
                    .addBodyParameter("get_favorites", fav)
                    .addBodyParameter("query", "coronavirus")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            if (response != null && !response.isEmpty()) {

                                Log.e("onResponse: ", response);
                                // Clears the loading flag for any non-empty reply, before the flag
                                // and message are checked.
                                isLoading = false;

                                try {

                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    String flag = jsonObject.getString("flag");
                                    String message = jsonObject.getString("message");

                                    if (flag.equalsIgnoreCase("true"))
                                    {

                                        // A new list object is made so the previous adapter's list
                                        // is left untouched while the replacement is built.
                                        newsList = new ArrayList<>();
                                        if (!message.equals("Data not found")) {
                                            ModelNewsFeed_Response newsFeed = new Gson().fromJson(response.toString(), ModelNewsFeed_Response.class);
                                            if (newsFeed.getData() != null){
                                                newsList = newsFeed.getData();
                                                newsAdapter = new NewsAdapter(context, newsList);
                                                rvNews.setAdapter(newsAdapter);
                                            }
                                        }else {
                                            // With flag true and "Data not found", the screen is
                                            // emptied rather than keeping the old rows; this
                                            // happens when a filter matches nothing.
                                            newsList.clear();
                                            newsAdapter = new NewsAdapter(context, newsList);
                                            rvNews.setAdapter(newsAdapter);
                                        }

                                    } else {
                                        // Flag false ends paging until the next sort choice clears
                                        // isLastPage.
                                        isLastPage=true;
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                utills.stopLoader(progressDialog);
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                            utills.stopLoader(progressDialog);

                            Log.d("API", error.getErrorDetail());
                        }
                    });

        }
    }

    /**
     * Requests the next news page (currentPage was already raised by loadMoreItems) with the same
     * parameters as loadNews, and appends the rows to newsList.
     */
    private void loadMoreNews(String sorting,String fav) {
        if (utills.isOnline(context)) {

            // Stops whatever dialog the field holds, then stores the one from startLoader_cancel
            // for this request.
            utills.stopLoader(progressDialog);

            progressDialog = utills.startLoader_cancel(context);

            Log.d("MyCheck", "method_serch_by_Item_scroll: page " + currentPage+" fav "+fav+"sorting "+sorting);

            AndroidNetworking.post(Global_Service_Api.API_news_feed)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("page", "" + currentPage)
                    .addBodyParameter("sorting", "" + sorting)
                    .addBodyParameter("get_favorites", fav)
                    .addBodyParameter("query", "coronavirus")
                    .setPriority(Priority.HIGH)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {

                        @Override
                        public void onResponse(String response) {

                            if (response != null && !response.isEmpty()) {

                                Log.e("onResponse: ", response);
                                Log.d("MyCheck", "onResponse: scrole "+response);

                                isLoading = false;

                                try {

                                    JSONObject jsonObject = new JSONObject(response.toString());

                                    String flag = jsonObject.getString("flag");
                                    String message = jsonObject.getString("message");

                                    if (flag.equalsIgnoreCase("true"))
                                    {
                                        // Rows are appended only when the message is exactly
                                        // "Success". Any other message with flag true leaves the
                                        // list unchanged and sets isLastPage, so scrolling asks
                                        // for no further page.
                                        if (message.equals("Success")){
                                            ModelNewsFeed_Response newsFeed = new Gson().fromJson(response.toString(), ModelNewsFeed_Response.class);
                                            if (newsFeed.getData() != null){
                                                newsList.addAll(newsFeed.getData());
                                                newsAdapter.notifyDataSetChanged();
                                            }

                                        }else {
                                            isLastPage=true;
                                            Log.d("MyCheck", "onResponse: method_serch_by_Item_scroll "+" isLastPage is true");
                                            Log.d("MyCheck", "onResponse: method_serch_by_Item_scroll "+message);

                                        }

                                    } else {
                                        // Flag false also ends paging.
                                        isLastPage=true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                utills.stopLoader(progressDialog);
                            } else {
                                // An empty reply undoes the page bump. For example, currentPage 3
                                // falls back to 2, so the next scroll asks for page 3 again.
                                isLoading = false;
                                currentPage--;
                                utills.stopLoader(progressDialog);
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                            // A failed request undoes the page bump in the same way and clears the
                            // loading flag, so scrolling can retry.
                            isLoading = false;
                            currentPage--;
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.getErrorDetail());
                        }
                    });

        } else {
            // Offline, nothing is sent; the flag and page are reset so a later scroll can try the
            // same page.
            isLoading = false;
            currentPage--;
        }
    }

    @Override
    public void callback(Datum result, int actual_position,Boolean expanded) {
        if (expanded) {
            // post queues the scroll on the view's message queue, so it runs after the current
            // event finishes. The list then moves 250 pixels down to reveal more of the expanded
            // row.
            rvDrops.post(new Runnable() {
                @Override
                public void run() {
                    rvDrops.smoothScrollBy(0, 250);
                }
            });
        }
    }

    /**
     * An inner, non-static class, so it uses the fragment's context, preferences, progressDialog
     * and startActivity directly.
     */
    public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
        private List<ModelNewsFeed_Data> arrayList;
        Context mcontext;
        public NewsAdapter(Context mcontext, List<ModelNewsFeed_Data> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = mcontext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.datalist_news, viewGroup, false);

            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            Log.d("MyPositinon", "onBindViewHolder: pos "+position+" "+arrayList.get(position).getImageThumbnail());
            Log.d("MyPositinon", "onBindViewHolder: "+new Gson().toJson(arrayList.get(position)));

            // Glide uses the fragment's context field, not mcontext. The covied drawable is shown
            // as the placeholder while the image loads, and ""+ turns a null thumbnail into the
            // text "null".
            Glide.with(context)
                    .load(""+arrayList.get(position).getImageThumbnail())
                    .placeholder(context.getDrawable(R.drawable.covied))
                    .into(holder.iv_news);

            if (arrayList.get(position).isFavorite()){
                holder.ivFavorite.setBackgroundResource(R.drawable.ic_baseline_favorite_24);
            }else {
                holder.ivFavorite.setBackgroundResource(R.drawable.ic_baseline_favorite_border_24);
            }

            // Toggles the favourite state on the server
            holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the opposite of the row's current state: a favourite sends "0" to
                    // remove it, and a non-favourite sends "1" to add it.
                    if (arrayList.get(position).isFavorite()){
                        addFavoriteNews(arrayList.get(position).getId().toString(),"0",position);
                    }else {
                        addFavoriteNews(arrayList.get(position).getId().toString(),"1",position);
                    }
                }
            });

            holder.tv_title.setText(""+arrayList.get(position).getTitle());
            holder.tv_description.setText(""+arrayList.get(position).getDescription());
            // The published date is passed through utills.getDate_fotamted before display.
            holder.tv_date.setText(""+utills.getDate_fotamted(arrayList.get(position).getDatePublished()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article from getNewUrl in Webview_Activity under the extra key
                    // "Url".
                    Intent i = new Intent(context, Webview_Activity.class);
                    i.putExtra("Url",arrayList.get(position).getNewUrl());
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows arrayList, so rows appended to newsList appear once the adapter is
            // notified.
            return arrayList.size();


        }

        /**
         * Caches the row's child views so binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_description,tv_date;
            ImageView iv_news,ivFavorite;

            public MyViewHolder(View view) {
                super(view);

                tv_title = view.findViewById(R.id.tv_title);
                tv_description = view.findViewById(R.id.tv_description);
                tv_date = view.findViewById(R.id.tv_date);
                iv_news = view.findViewById(R.id.iv_news);
                ivFavorite = view.findViewById(R.id.ivFavorite);

            }
        }
        /**
         * Posts the news id and a 0/1 favourite value with the bearer token. Only with flag "true"
         * is the local row updated. For example, isFav "1" sets favourite to true, and
         * notifyItemChanged rebinds the row, which redraws the filled heart. Any other flag only
         * shows the server message, so the icon keeps its old state.
         */
        private void addFavoriteNews(final String code,final String isFav,final int position) {
            if (utills.isOnline(context)) {
                AndroidNetworking.post(Global_Service_Api.API_favorite_news_updates)
                        .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())

                        .addBodyParameter("news_search_id", "" + code)
                        .addBodyParameter("is_favorite", "" + isFav)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {

                                if (response != null && !response.isEmpty()) {

                                    Log.e("onResponse: ", response);

                                    try {

                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        String flag = jsonObject.getString("flag");
                                        String message = jsonObject.getString("message");

                                        if (flag.equalsIgnoreCase("true"))
                                        {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            if (isFav.equals("1")){
                                                arrayList.get(position).setFavorite(true);
                                            }else {
                                                arrayList.get(position).setFavorite(false);
                                            }
                                            notifyItemChanged(position);

                                        } else {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A parse error leaves the row's favourite state and icon
                                        // as they were.
                                        e.printStackTrace();
                                    }

                                    utills.stopLoader(progressDialog);
                                }
                            }

                            @Override
                            public void onError(ANError error) {

                                utills.stopLoader(progressDialog);

                                Log.d("API", error.getErrorDetail());
                            }
                        });

            }
        }
    }
}
