/*
 * Lets the user choose a start stop and a destination stop, then returns the choice to the screen
 * that opened it. Each of the two autocomplete fields asks the stop search service for matches
 * once more than two characters are typed. It keeps each result as two parallel lists, display
 * names for the dropdown and match objects for ids, and picking a name copies the matching id and
 * name into the selection fields. A list of recent stops, read from the local database, can fill
 * the same fields. The back and Go buttons both finish with result code 1002 and the four
 * selection extras; get_Train instead requests journeys for the selected pair and opens a status
 * screen.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.FromTo.ModelFromTo_Data;
import com.dalderen.drops.Model.FromTo.ModelFromTo_Match;
import com.dalderen.drops.Model.FromTo.ModelFromTo_Response;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.DataListView;
import com.dalderen.drops.Utills.DbHelper1;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Travel_FromTo_Activty extends AppCompatActivity {
    Context context;
    Preferences preferences;
    AutoCompleteTextView et_to, et_from;
    Dialog progressDialog = null;

    /**
     * Each names list runs parallel to its match list: entry i of From_data is the name of
     * From_data_Main's entry i. get_travel and the short-text branch always replace both lists
     * together, so the indexes stay aligned.
     */
    ArrayList<String> From_data = new ArrayList<>();
    ArrayList<ModelFromTo_Match> From_data_Main = new ArrayList<>();
    ArrayList<String> To_data = new ArrayList<>();
    ArrayList<ModelFromTo_Match> To_data_Main = new ArrayList<>();


    /**
     * The current selection. It is seeded from the launching intent and changed only by a dropdown
     * pick or a recent-stop tap. Editing a field's text does not clear the id, so the last picked
     * id is what both buttons send back.
     */
    String To_id = "", From_id = "", From_name = "", To_name = "";
    /**
     * Local store of recently picked stops, keyed by stop id; it feeds the recent list below.
     */
    DbHelper1 dbHelper1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_from_to);
        // Keeps the keyboard closed when the screen opens, even though two text fields are on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = Travel_FromTo_Activty.this;
        preferences = new Preferences(this);
        dbHelper1 = new DbHelper1(context);

        ImageView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends back the same four extras and result code 1002 as the Go button. The only
                // difference is that utills.comeFromTravelSelected is left unchanged here.
                Intent intent = new Intent();
                intent.putExtra("To_id", "" + To_id);
                intent.putExtra("To_name", "" + To_name);
                intent.putExtra("From_id", "" + From_id);
                intent.putExtra("From_name", "" + From_name);
                setResult(1002, intent);
                finish();
            }
        });

        // The adapters below are built directly on these list objects, so a field and its adapter
        // start out sharing the same list.
        From_data = new ArrayList<>();
        From_data_Main = new ArrayList<>();
        To_data_Main = new ArrayList<>();
        To_data = new ArrayList<>();


        et_to = findViewById(R.id.et_to);
        // Dropdown width is the screen width in pixels minus 50; on a 1080-pixel-wide screen it is
        // 1030 pixels.
        et_to.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - 50);
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(context,
                R.layout.autotextview_layout1, To_data);
        et_to.setAdapter(locationAdapter);


        et_to.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit fires a new search only once the text is longer than two characters.
                // For example, "Alp" (3) sends a request, while "Al" (2) clears the suggestions
                // instead.
                if (et_to.getText().toString().length() > 2) {
                    get_travel(2, et_to.getText().toString());
                } else {
                    // The lists and the adapter on et_to are replaced together, so no earlier
                    // suggestion stays to be picked without its stop.
                    To_data = new ArrayList<>();
                    To_data_Main = new ArrayList<>();
                    et_to.setAdapter(new ArrayAdapter<>(context, R.layout.autotextview_layout1, To_data));
                }
            }
        });

        et_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position counts in the dropdown, which shows only the names that match
                    // the typed text, so the picked name is found in To_data; To_data_Main holds
                    // its stop at the same index.
                    position = To_data.indexOf(parent.getItemAtPosition(position));
                    // A stop is added to the recent table only if its id is not already stored, so
                    // picking the same stop twice leaves one row. The recent list on this screen
                    // is read once in onCreate, so a newly added stop shows up only when the
                    // screen is next opened.
                    if (!dbHelper1.checkIfMyIDExists(To_data_Main.get(position).getIcsId() + "")) {
                        dbHelper1.insert_data_recent(To_data_Main.get(position).getIcsId() + "", To_data_Main.get(position).getName() + "");
                    }
                    // If two matches share a name, indexOf returns the first, so the first one's
                    // id is taken. If the name is not found, index -1 makes get throw inside the
                    // try, and the id and name keep their previous values.
                    To_id = To_data_Main.get(position).getIcsId() + "";
                    To_name = To_data_Main.get(position).getName() + "";

                    Log.e("onItemClick: ", To_id + " - " + To_name);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        et_from = findViewById(R.id.et_from);
        et_from.setDropDownWidth(getResources().getDisplayMetrics().widthPixels - 50);
        ArrayAdapter<String> locationAdapter1 = new ArrayAdapter<>(context,
                R.layout.autotextview_layout1, From_data);
        et_from.setAdapter(locationAdapter1);


        et_from.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_from.getText().toString().length() > 2) {
                    get_travel(1, et_from.getText().toString());
                } else {
                    // Mirrors the "to" field: at three characters or fewer the old "from" matches
                    // are dropped, so nothing stale can be picked.
                    From_data = new ArrayList<>();
                    From_data_Main = new ArrayList<>();
                    et_from.setAdapter(new ArrayAdapter<>(context, R.layout.autotextview_layout1, From_data));
                }
            }
        });

        et_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same rule as the "to" field. The picked name's index in From_data indexes
                    // From_data_Main, and a stop is inserted into recent only once per id.
                    position = From_data.indexOf(parent.getItemAtPosition(position));
                    if (!dbHelper1.checkIfMyIDExists(From_data_Main.get(position).getIcsId() + "")) {
                        dbHelper1.insert_data_recent(From_data_Main.get(position).getIcsId() + "", From_data_Main.get(position).getName() + "");
                    }
                    From_id = From_data_Main.get(position).getIcsId() + "";
                    From_name = From_data_Main.get(position).getName() + "";

                    Log.e("onItemClick: ", From_id + " - " + From_name);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        TextView tv_Go_btn = findViewById(R.id.tv_Go_btn);
        tv_Go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static flag that the Go button sets and the back button does not; it is the
                // only difference between the two ways out.
                utills.comeFromTravelSelected = true;
                Intent intent = new Intent();
                intent.putExtra("To_id", "" + To_id);
                intent.putExtra("To_name", "" + To_name);
                intent.putExtra("From_id", "" + From_id);
                intent.putExtra("From_name", "" + From_name);
                setResult(1002, intent);
                finish();

            }
        });

        // A missing extra makes getStringExtra return null, and the prefix turns it into a string.
        // setText fires the text watchers, so a preset name longer than two characters starts a
        // search at once, while the preset ids stay in place.
        Intent i = getIntent();
        To_id = "" + i.getStringExtra("To_id");
        To_name = "" + i.getStringExtra("To_name");
        et_to.setText(To_name);
        From_id = "" + i.getStringExtra("From_id");
        From_name = "" + i.getStringExtra("From_name");
        et_from.setText(From_name);


        // Rows are read once here; taps on them never reload or reorder the list.
        ArrayList<DataListView> list = dbHelper1.get_Recent_Data();

        TextView tv_Recent = findViewById(R.id.tv_Recent);

        RecyclerView recyclerView = findViewById(R.id.recycleview_travel);
        // Lets the list scroll together with its parent layout instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The "recent" heading is shown only when at least one stored stop exists.
        if (list.size() > 0) {
            tv_Recent.setVisibility(View.VISIBLE);
        } else {
            tv_Recent.setVisibility(View.GONE);
        }

        recyclerView.setAdapter(new RecentStopsAdapter(context, list));

    }


    /**
     * Posts the selected From_id and To_id to the journeys service. On success it hands the raw
     * response to Travel_Status_Activty2 and closes this screen. When the device is offline it
     * does nothing and shows no loader.
     */
    public void get_Train() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_get_journeys)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("from_icsId", From_id + "")
                    .addBodyParameter("to_icsId", To_id + "")
                    .build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("API_get_journeys", response);
                            // Non-empty replies are handled here. The loader is stopped at the end
                            // of this branch, after both a successful parse and a JSONException.
                            if (response != null && response != "") {
                                try {
                                    JSONObject mainObject = new JSONObject(response);
                                    String message = mainObject.getString("message");
                                    // With flag "true" the next screen gets all four selection
                                    // values plus the whole response text, and finish() removes
                                    // this screen from the back stack. Any other flag shows the
                                    // service's message as a toast.
                                    if (mainObject.getString("flag").equalsIgnoreCase("true")) {

                                        Intent i = new Intent(context, Travel_Status_Activty2.class);

                                        i.putExtra("To_name", "" + To_name);
                                        i.putExtra("From_name", "" + From_name);
                                        i.putExtra("To_id", "" + To_id);
                                        i.putExtra("From_id", "" + From_id);
                                        i.putExtra("Response", "" + response);
                                        startActivity(i);
                                        finish();

                                    } else {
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
                            // A failed request only stops the loader and logs; the user stays on
                            // this screen with the same selection.
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    // type 1 fills the "from" suggestions, any other value the "to" suggestions
    public void get_travel(int type, String searchText) {
        if (utills.isOnline(context)) {
            AndroidNetworking.post(Global_Service_Api.API_search_stop_point)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("search", searchText + "")
                    .build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("API_search_stop_point", response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject mainObject = new JSONObject(response);
                                    String message = mainObject.getString("message");
                                    // A flag other than "true" is dropped silently, with no toast
                                    // as get_Train shows, and the previous suggestions stay.
                                    if (mainObject.getString("flag").equalsIgnoreCase("true")) {

                                        Gson gson = new Gson();
                                        ModelFromTo_Response modelFromTo_response = gson
                                                .fromJson(response, ModelFromTo_Response.class);

                                        // With no data object in the reply, both lists and the
                                        // adapter keep their earlier contents.
                                        if (modelFromTo_response.getData() != null) {
                                            ModelFromTo_Data modelFromTo_data = modelFromTo_response.getData();

                                            if (type == 1) {
                                                // Fresh lists are built rather than the old ones
                                                // cleared. For example, matches [A, B] give
                                                // From_data_Main [A, B] and From_data [A's name, B's
                                                // name], in the same order.
                                                From_data = new ArrayList<>();
                                                From_data_Main = new ArrayList<>();
                                                From_data_Main.addAll(modelFromTo_data.getMatches());

                                                for (int iii = 0; iii < From_data_Main.size(); iii++) {
                                                    From_data.add(From_data_Main.get(iii).getName() + "");
                                                }

                                                // A new adapter is set on the new names list, so the
                                                // field and its adapter again share one list, which
                                                // the item click relies on.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(context, R.layout.autotextview_layout1, From_data);
                                                        et_from.setAdapter(locationAdapter);
                                                        locationAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } else {
                                                To_data = new ArrayList<>();
                                                To_data_Main = new ArrayList<>();
                                                To_data_Main.addAll(modelFromTo_data.getMatches());

                                                for (int iii = 0; iii < To_data_Main.size(); iii++) {
                                                    To_data.add(To_data_Main.get(iii).getName() + "");
                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(context, R.layout.autotextview_layout1, To_data);
                                                        et_to.setAdapter(locationAdapter);
                                                        locationAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }

                                        }

                                    }
                                } catch (JSONException e) {
                                    // A reply that fails to parse leaves the current suggestions
                                    // untouched.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                        }
                    });
        }
    }

    /**
     * Shows the stored recent stops. It is an inner class so its taps can write the activity's
     * selection fields and text views directly.
     */
    public class RecentStopsAdapter extends RecyclerView.Adapter<RecentStopsAdapter.MyViewHolder> {
        Context mcontext;
        private List<DataListView> arrayList;

        public RecentStopsAdapter(Context mcontext, List<DataListView> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = mcontext;
        }

        @Override
        public RecentStopsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.datalist_recent, parent, false);
            return new RecentStopsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecentStopsAdapter.MyViewHolder holder, final int position) {
            // Each row shows only the stored name; the id is read when the row is tapped.
            holder.tv_name.setText("" + arrayList.get(position).name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap fills the "from" field while it is blank or only spaces; otherwise it
                    // overwrites the "to" selection. So the first tap sets the start and later
                    // taps keep replacing the destination.
                    if (et_from.getText().toString().trim().equalsIgnoreCase("")) {
                        try {
                            // The id and name are set before setText, so the search that setText
                            // may start does not change them.
                            From_id = "" + arrayList.get(position).from_to_id;
                            From_name = "" + arrayList.get(position).name;
                            Log.e("onItemClick: ", "..." + From_id + " - " + From_name);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // This setText fires the "from" text watcher, which searches once the name
                        // is longer than two characters, or clears the "from" suggestions
                        // otherwise.
                        et_from.setText(arrayList.get(position).name);

                    } else {
                        try {

                            // The current destination is replaced even if one was already chosen.
                            To_id = "" + arrayList.get(position).from_to_id;
                            To_name = "" + arrayList.get(position).name;

                            Log.e("onItemClick: ", "..." + To_id + " - " + To_name);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        et_to.setText(arrayList.get(position).name);

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Caches the row's name view, so binding does not look it up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;

            public MyViewHolder(View view) {
                super(view);
                tv_name = view.findViewById(R.id.tv_name);
            }
        }

    }
}
