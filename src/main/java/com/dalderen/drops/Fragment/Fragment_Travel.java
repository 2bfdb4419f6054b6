/*
 * Shows line statuses for tube, overground, DLR and TfL Rail, and looks up a journey between two
 * chosen stations through the app's API, sending the saved bearer token each time. onCreateView
 * builds the views and fetches the line statuses at once, and each line is shown through the inner
 * adapter. The from and to fields open a station picker, and onActivityResult stores the chosen
 * ids and names when the result code is 1002. The Go button, also clicked from onResume when
 * utills.comeFromTravelSelected is set, posts both ids. On success it opens the status screen with
 * the raw response and sends a notification for each leg that is not a walk.
 */
package com.dalderen.drops.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Activity.Travel_FromTo_Activty;
import com.dalderen.drops.Activity.Travel_Status_Activty2;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Leg;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Response;
import com.dalderen.drops.Model.Model_Train.ModelTrain_Data;
import com.dalderen.drops.Model.Model_Train.ModelTrain_Response;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Travel extends Fragment {
    RecyclerView recycleview_travel;
    Dialog progressDialog = null;
    private Context context;
    Preferences preferences;

    TextView et_from, et_to, tv_Go_btn;

    /**
     * The ids are sent to the journey API and the names are shown in the fields. All four start
     * empty, change only in onActivityResult, and are passed to the picker so it can show the
     * current choice.
     */
    String To_id = "";
    String From_id = "";

    String To_name = "";
    String From_name = "";

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so tv_Go_btn is already set. The click goes through
        // the same check for empty fields as a manual tap.
        if (utills.comeFromTravelSelected) {
            tv_Go_btn.performClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_travel, container, false);
        context = getActivity();
        preferences = new Preferences(getActivity());

        et_from = view.findViewById(R.id.et_from);
        et_to = view.findViewById(R.id.et_to);

        ImageView iv_more = view.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.method_more(context);
            }
        });


        recycleview_travel = view.findViewById(R.id.recycleview_travel);
        recycleview_travel.setNestedScrollingEnabled(false);
        recycleview_travel.setLayoutManager(new LinearLayoutManager(context));

        // Both fields open the same picker with the same extras and request code 102, so one
        // result handler updates both fields.
        et_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent_from = new Intent(context, Travel_FromTo_Activty.class);
                intent_from.putExtra("To_id", "" + To_id);
                intent_from.putExtra("To_name", "" + To_name);
                intent_from.putExtra("From_id", "" + From_id);
                intent_from.putExtra("From_name", "" + From_name);

                startActivityForResult(intent_from, 102);

            }
        });

        et_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent_from = new Intent(context, Travel_FromTo_Activty.class);
                intent_from.putExtra("To_id", "" + To_id);
                intent_from.putExtra("To_name", "" + To_name);

                intent_from.putExtra("From_id", "" + From_id);
                intent_from.putExtra("From_name", "" + From_name);

                startActivityForResult(intent_from, 102);

            }
        });

        // Line statuses are fetched each time the view is created, whether or not any station is
        // chosen.
        get_travel();


        tv_Go_btn = view.findViewById(R.id.tv_Go_btn);
        tv_Go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the text shown in the fields, not the ids. A field counts as
                // filled only after onActivityResult has set its name.
                if (!et_from.getText().toString().equalsIgnoreCase("") && !et_to.getText().toString().equalsIgnoreCase("")) {

                    get_Train();

                } else {
                    Toast.makeText(context, "Please enter the details", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }

    public void get_travel() {

        // When offline nothing happens: no loader and no message.
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);

            // The modes body parameter is a single comma-separated list, so one request covers all
            // four networks.
            AndroidNetworking.post(Global_Service_Api.API_get_line_mode_status)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("modes", "tube,overground,dlr,tflrail")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is stopped before parsing, so it closes whatever the
                            // response holds.
                            utills.stopLoader(progressDialog);
                            Log.e("line_mode_status", response);

                            if (response != null && response != "") {
                                try {
                                    // The same text is parsed twice: once as a JSONObject to read
                                    // message and flag, then by Gson into the typed model. A
                                    // missing key throws JSONException, which is logged, and the
                                    // list is left as it was.
                                    JSONObject obj = new JSONObject(response);
                                    String message = obj.getString("message");
                                    // The flag is compared as text, ignoring case. Any other value
                                    // leaves the list as it was and shows nothing.
                                    if (obj.getString("flag").equalsIgnoreCase("true")) {
                                        List<ModelTrain_Data> arrayList = new ArrayList<>();
                                        ModelTrain_Response modelTrain_response = new Gson().fromJson(response, ModelTrain_Response.class);

                                        if (modelTrain_response.getData() != null) {

                                            arrayList = modelTrain_response.getData();
                                            Adapter_details_list adapter_details_list = new Adapter_details_list(context, arrayList);
                                            recycleview_travel.setAdapter(adapter_details_list);
                                        }

                                    }
                                } catch (JSONException e) {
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 from request 102 updates the selection. Any other result leaves
        // the ids, names and field texts as they were.
        if (requestCode == 102 && resultCode == 1002) {
            To_id = "" + data.getStringExtra("To_id");
            To_name = "" + data.getStringExtra("To_name");

            et_to.setText(To_name);

            From_id = "" + data.getStringExtra("From_id");
            From_name = "" + data.getStringExtra("From_name");
            et_from.setText(From_name);
        }
    }


    /**
     * An inner class, not a static one, so it can reach the fragment's getResources for the status
     * colours.
     */
    public class Adapter_details_list extends RecyclerView.Adapter<Adapter_details_list.MyViewHolder> {

        private List<ModelTrain_Data> arrayList;

        Context mcontext;

        public Adapter_details_list(Context context, List<ModelTrain_Data> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.travel_data_list_main, parent, false);

            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {

            // Only the first status of each line is shown. "Good Service" in any case uses black2,
            // and any other status uses orange_2.
            if (arrayList.get(i).getLineStatuses().get(0).getStatusSeverityDescription().equalsIgnoreCase("Good Service")) {
                holder.tv_status.setTextColor(getResources().getColor(R.color.black2));
            } else {
                holder.tv_status.setTextColor(getResources().getColor(R.color.orange_2));
            }
            holder.tv_status.setText("" + arrayList.get(i).getLineStatuses().get(0).getStatusSeverityDescription());

            holder.tv_name.setText("" + arrayList.get(i).getName());
            // Color.parseColor throws on a malformed colour code. The catch logs it and leaves the
            // row background with its layout tint.
            try {
                holder.ll_1.getBackground().setTint(Color.parseColor("" + arrayList.get(i).getColorCode()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name, tv_status;
            LinearLayout ll_1;

            public MyViewHolder(View view) {
                super(view);

                tv_name = view.findViewById(R.id.tv_name);
                tv_status = view.findViewById(R.id.tv_status);
                ll_1 = view.findViewById(R.id.ll_1);
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }


    /**
     * Posts the chosen from and to ids. On a true flag it opens Travel_Status_Activty2 and then
     * sends notifications. On a false flag it shows the server's message as a toast.
     */
    public void get_Train() {

        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);

            AndroidNetworking.post(Global_Service_Api.API_get_journeys)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("from_icsId", "" + From_id)
                    .addBodyParameter("to_icsId", "" + To_id)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            utills.stopLoader(progressDialog);

                            Log.e("API_get_journeys", response);

                            // Legs are copied into a local list so they can be looped over after
                            // the status screen has been started.
                            if (response != null && response != "") {

                                List<TrainStatus_Leg> TrainStatus_Legs = new ArrayList<>();
                                try {

                                    JSONObject obj = new JSONObject(response);
                                    String message = obj.getString("message");

                                    if (obj.getString("flag").equalsIgnoreCase("true")) {

                                        TrainStatus_Response trainStatus_response = new Gson().fromJson(response, TrainStatus_Response.class);

                                        Intent statusIntent = new Intent(context, Travel_Status_Activty2.class);
                                        // The whole response string is also passed to the status
                                        // screen, which gets its own copy of the journey to read.
                                        TrainStatus_Legs.addAll(trainStatus_response.getData().getLegs());

                                        statusIntent.putExtra("To_name", "" + To_name);
                                        statusIntent.putExtra("From_name", "" + From_name);

                                        statusIntent.putExtra("To_id", "" + To_id);
                                        statusIntent.putExtra("From_id", "" + From_id);

                                        statusIntent.putExtra("Response", "" + response);

                                        startActivity(statusIntent);

                                        // Notify about every leg that is not a walk
                                        for (int i = 0; i < TrainStatus_Legs.size(); i++) {

                                            // Example: walking, tube, walking gives one
                                            // notification, for the tube leg. The mode name is
                                            // compared ignoring case.
                                            if (!TrainStatus_Legs.get(i).getMode().getName().equalsIgnoreCase("walking")) {

                                                utills.sendTrainNotification(getActivity(), TrainStatus_Legs.get(i));
                                            }
                                        }

                                    } else {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                            // The loader is also stopped on a network error. The failure is only
                            // logged, and the user sees no message.
                            utills.stopLoader(progressDialog);

                            Log.d("API", error.toString());
                        }
                    });
        }
    }


}
