/*
 * Shows a journey between two stops. The screen first renders a journey passed in as JSON through
 * the launching intent. Picking a departure time then posts the two stop ids and that time to the
 * journeys endpoint and redraws the result. Each successful re-query also re-arms the reminder
 * through NotificationScheduler at the picked hour and minute, and sends a notification for each
 * leg that isn't walking. The inner adapter turns the journey's legs into rows, choosing a walking
 * or a transit layout per leg and adding a destination footer under the last one.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Alarm.AlarmReceiver;
import com.dalderen.drops.Alarm.LocalData;
import com.dalderen.drops.Alarm.NotificationScheduler;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Data;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Leg;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Response;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Travel_Status_Activty2 extends AppCompatActivity {
    Context context;
    Preferences preferences;

    TextView tv_time_main;
    TextView tv_main_duration;
    RecyclerView recycleview_travel;
    LocalData localData;
    Dialog progressDialog = null;
    /**
     * Stop ids from the launching intent, kept so every time change re-queries the same pair of
     * stops; a missing extra becomes the text "null" because of the "" + concatenation.
     */
    String To_id = "";
    String From_id = "";
    /**
     * Launch moment formatted as "dd/MM/yyyy HH:mm:ss"; currentTime holds only its "HH:mm" slice,
     * which is shown as the default departure time.
     */
    String current_date;
    String currentTime;


    /**
     * Back navigation and the back icon both clear utills.comeFromTravelSelected, so whatever
     * reads that shared flag sees the travel screen as no longer active.
     */
    public void onBackPressed() {
        super.onBackPressed();
        utills.comeFromTravelSelected = false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_status_activty2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        preferences = new Preferences(this);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getDefault());
        current_date = dateFormat.format(new Date());
        Log.d("MyCheck", "onCreate: time "+current_date);
        localData = new LocalData(getApplicationContext());
        // Characters 11 to 15 of the formatted stamp are the hour and minute, after the
        // ten-character date and the space, so a stamp ending in " 14:07:59" gives "14:07".
        currentTime = current_date.substring(11,16);

        ImageView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utills.comeFromTravelSelected = false;
                finish();
            }
        });
        TextView et_from = findViewById(R.id.et_from);
        TextView et_to = findViewById(R.id.et_to);
        tv_main_duration = findViewById(R.id.tv_main_duration);
        tv_time_main = findViewById(R.id.tv_time_main);
        recycleview_travel = findViewById(R.id.recycleview_travel);

        recycleview_travel.setNestedScrollingEnabled(false);
        recycleview_travel.setLayoutManager(new LinearLayoutManager(context));

        Intent intent = getIntent();
        String to_name = "" + intent.getStringExtra("To_name");
        To_id = "" + intent.getStringExtra("To_id");
        et_to.setText(to_name);
        String from_name = "" + intent.getStringExtra("From_name");
        From_id = "" + intent.getStringExtra("From_id");
        et_from.setText(from_name);
        // The full journey JSON from the previous screen, parsed with the same
        // TrainStatus_Response model that get_Train uses for fresh responses.
        String Response = "" + intent.getStringExtra("Response");

        List<TrainStatus_Leg> dataArrayList_leg = new ArrayList<>();
        Gson gson = new Gson();
        TrainStatus_Response trainStatus_response = gson.fromJson(Response, TrainStatus_Response.class);

        // Without a data object the duration, time and leg list stay as the layout left them, and
        // no adapter is attached.
        if (trainStatus_response.getData() != null) {
            TrainStatus_Data trainStatus_data = trainStatus_response.getData();
            // The duration is taken as a whole number of minutes and turned into text by
            // utills.getMinToHour.
            tv_main_duration.setText("" + utills.getMinToHour(trainStatus_data.getDuration().intValue()));
            tv_time_main.setText("" + currentTime);
            dataArrayList_leg.addAll(trainStatus_data.getLegs());

            Adapter_details_list adapter_details_list = new Adapter_details_list(context, dataArrayList_leg);
            recycleview_travel.setAdapter(adapter_details_list);
        }


        // Shared by every opening of the picker: it starts at the current time and is moved to
        // each chosen time, so the next dialog opens at the time the user last picked.
        final Calendar pickedTime = Calendar.getInstance();

        tv_time_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // The final false argument makes the picker use a 12-hour clock, but the listener
                // still receives an hour from 0 to 23.
                mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    private String displayTime;

                    @Override
                    public void onTimeSet(TimePicker timePicker, int st_hourOfDay, int st_minute) {

                        String hour = String.valueOf(st_hourOfDay);
                        String min = String.valueOf(st_minute);
                        // Zero-padding keeps both parts at two digits, so 9:05 gives the shown
                        // "09:05" and the request value "0905".
                        if (st_hourOfDay < 10) {
                            hour = "0" + st_hourOfDay;
                        }
                        if (st_minute < 10) {
                            min = "0" + st_minute;
                        }

                        displayTime = hour + ":" + min;
                        String requestTime = hour + min;
                        // The label changes at once, before the request is sent, so it shows the
                        // picked time whatever the request's outcome and also when the device is
                        // offline.
                        tv_time_main.setText(displayTime);

                        // The raw hour and minute go along with the request text so that a
                        // successful response can store them for the reminder.
                        get_Train(requestTime,st_hourOfDay,st_minute);

                        pickedTime.set(Calendar.HOUR_OF_DAY, st_hourOfDay);
                        pickedTime.set(Calendar.MINUTE, st_minute);

                    }
                }, pickedTime.get(Calendar.HOUR_OF_DAY), pickedTime.get(Calendar.MINUTE), false);

                mTimePicker.show();
            }
        });
    }

    /**
     * Re-queries the journey for requestTime, four digits as "HHmm". When utills.isOnline reports
     * no connection, nothing is sent and nothing is shown. The loader started here is stopped in
     * both callbacks.
     */
    public void get_Train(String requestTime,int st_hourOfDay, int st_minute){

        Log.e("visit_starttime2: ", requestTime);
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            // The bearer token from Preferences goes in the Authorization header; the body carries
            // both stop ids and the requested time.
            AndroidNetworking.post(Global_Service_Api.API_get_journeys)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("from_icsId", "" + From_id)
                    .addBodyParameter("to_icsId", "" + To_id)
                    .addBodyParameter("time", "" + requestTime)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("API_get_journeys 2", response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    String flag = jsonObject.getString("flag");
                                    // Only a "true" flag, in any letter case, counts as success;
                                    // any other flag shows the server's message as a toast.
                                    if (flag.equalsIgnoreCase("true")) {
                                        try {
                                            // Cancelling first leaves a single reminder: the old
                                            // one is removed before a new one is set. The picked
                                            // hour and minute are saved in LocalData and read back
                                            // from it. A failure here is only printed, so the
                                            // journey still redraws.
                                            NotificationScheduler.cancelReminder(context,AlarmReceiver.class);
                                            localData.set_hour(st_hourOfDay);
                                            localData.set_min(st_minute);
                                            NotificationScheduler.setReminder(context,AlarmReceiver.class, localData.get_hour(), localData.get_min());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        List<TrainStatus_Leg> dataArrayList_leg = new ArrayList<>();
                                        Gson gson = new Gson();
                                        // The same response text is parsed a second time, now into
                                        // the journey model, and the list is rebuilt with a fresh
                                        // adapter.
                                        TrainStatus_Response trainStatus_response = gson.fromJson(response, TrainStatus_Response.class);

                                        if (trainStatus_response.getData() != null) {
                                            TrainStatus_Data trainStatus_data = trainStatus_response.getData();
                                            tv_main_duration.setText("" + utills.getMinToHour(trainStatus_data.getDuration().intValue()));
                                            dataArrayList_leg.addAll(trainStatus_data.getLegs());

                                            Adapter_details_list adapter_details_list = new Adapter_details_list(context, dataArrayList_leg);
                                            recycleview_travel.setAdapter(adapter_details_list);

                                        }

                                        // Runs over whatever legs were loaded, so a response
                                        // without data sends no notifications; each leg whose mode
                                        // name isn't "walking" (in any case) gets one.
                                        for (int j=0;j<dataArrayList_leg.size();j++){
                                            if (!dataArrayList_leg.get(j).getMode().getName().equalsIgnoreCase("walking")) {
                                                utills.sendTrainNotification(Travel_Status_Activty2.this, dataArrayList_leg.get(j));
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
                            // handle error
                            utills.stopLoader(progressDialog);
                            // A network or HTTP failure only hides the loader and logs the error;
                            // the user sees no message.
                            Log.d("API", error.toString());
                        }
                    });
        }

    }

    /**
     * Rows are built straight from the list passed in; the activity builds a new list and a new
     * adapter for each response rather than updating this one.
     */
    public class Adapter_details_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        private List<TrainStatus_Leg> listState;

        public Adapter_details_list(Context context, List<TrainStatus_Leg> listState) {
            this.listState = listState;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so onCreateViewHolder
            // receives the row index in its second argument and can read that leg's mode; holders
            // are then never shared between positions.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View v;
            RecyclerView.ViewHolder vh;
            // A mode named "walking", ignoring case, gets the walking layout; every other mode
            // gets the transit layout.
            if (listState.get(position).getMode().getName().equalsIgnoreCase("walking")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.datalist_walking_two, parent, false);
                vh = new MyViewHolder_Walking(v);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.datalist_other_walking_two, parent, false);
                vh = new MyViewHolder_Transit(v);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder class chosen in onCreateViewHolder decides which fields there are to
            // fill.
            if (holder instanceof MyViewHolder_Transit) {
                MyViewHolder_Transit myViewHolder = (MyViewHolder_Transit) holder;
                myViewHolder.tv_name.setText("" + listState.get(position).getDeparturePoint().getCommonName());
                myViewHolder.tv_description.setText("" + listState.get(position).getInstruction());
                myViewHolder.tv_type.setText("" + listState.get(position).getMode().getName());
                myViewHolder.tv_duration.setText(utills.getMinToHour(listState.get(position).getDuration().intValue()) + " ");
                // Transit rows add the mode name and an "Arriving in" text that
                // utills.getDate_Difference builds from the leg's arrival time.
                myViewHolder.tv_arraival_time.setText("Arriving in " + utills.getDate_Difference(listState.get(position).getArrivalTime()));
                myViewHolder.tv_time.setText("" + utills.getTime_fotamted_london(listState.get(position).getDepartureTime()));

                // Only the final leg shows the end section with the arrival stop and time, so the
                // destination appears once, under the last row; every other row hides it.
                if (position == listState.size() - 1) {
                    myViewHolder.ll_end_layout.setVisibility(View.VISIBLE);
                    myViewHolder.tv_end_name.setText("" + listState.get(position).getArrivalPoint().getCommonName());
                    myViewHolder.tv_end_time.setText("" + utills.getTime_fotamted_london(listState.get(position).getArrivalTime()));
                } else {
                    myViewHolder.ll_end_layout.setVisibility(View.GONE);
                }

            } else if (holder instanceof MyViewHolder_Walking) {

                MyViewHolder_Walking myViewHolder = (MyViewHolder_Walking) holder;
                myViewHolder.tv_name.setText("" + listState.get(position).getDeparturePoint().getCommonName());
                myViewHolder.tv_descrip.setText("" + listState.get(position).getInstruction());
                myViewHolder.tv_time.setText("" + utills.getTime_fotamted_london(listState.get(position).getDepartureTime()));
                // Walking rows carry no mode label, and their duration ends in " walk" where
                // transit rows end in a plain space.
                myViewHolder.tv_duration.setText(utills.getMinToHour(listState.get(position).getDuration().intValue()) + " walk");

                if (position == listState.size() - 1) {
                    myViewHolder.ll_end_layout.setVisibility(View.VISIBLE);
                    myViewHolder.tv_end_name.setText("" + listState.get(position).getArrivalPoint().getCommonName());
                    myViewHolder.tv_end_time.setText("" + utills.getTime_fotamted_london(listState.get(position).getArrivalTime()));
                } else {
                    myViewHolder.ll_end_layout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return listState.size();
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, matching the view type.
            return position;
        }


        /**
         * Holder for non-walking legs; it looks up every field of datalist_other_walking_two,
         * including the end section.
         */
        protected class MyViewHolder_Transit extends RecyclerView.ViewHolder {
            TextView tv_description;
            TextView tv_name;
            TextView tv_type;
            TextView tv_duration;
            TextView tv_arraival_time;
            TextView tv_time;
            TextView tv_end_name;
            TextView tv_end_time;
            LinearLayout ll_end_layout;

            public MyViewHolder_Transit(View view) {
                super(view);
                tv_description = view.findViewById(R.id.tv_description);
                tv_name = view.findViewById(R.id.tv_name);
                tv_type = view.findViewById(R.id.tv_type);
                tv_duration = view.findViewById(R.id.tv_duration);
                tv_arraival_time = view.findViewById(R.id.tv_arraival_time);
                tv_time = view.findViewById(R.id.tv_time);
                tv_end_name = view.findViewById(R.id.tv_end_name);
                tv_end_time = view.findViewById(R.id.tv_end_time);
                ll_end_layout = view.findViewById(R.id.ll_end_layout);
            }
        }

        /**
         * Holder for walking legs, inflated from datalist_walking_two; it has its description in
         * tv_descrip and no mode or arrival-countdown field.
         */
        protected class MyViewHolder_Walking extends RecyclerView.ViewHolder {
            TextView tv_name;
            TextView tv_descrip;
            TextView tv_time;
            TextView tv_duration;
            TextView tv_end_name;
            TextView tv_end_time;
            LinearLayout ll_end_layout;

            public MyViewHolder_Walking(View view) {
                super(view);
                tv_name = view.findViewById(R.id.tv_name);
                tv_descrip = view.findViewById(R.id.tv_descrip);
                tv_duration = view.findViewById(R.id.tv_duration);
                tv_time = view.findViewById(R.id.tv_time);
                tv_end_name = view.findViewById(R.id.tv_end_name);
                tv_end_time = view.findViewById(R.id.tv_end_time);
                ll_end_layout = view.findViewById(R.id.ll_end_layout);
            }
        }
    }
}
