/*
 * Shows a journey between two stops that a previous screen passes in as intent extras, including a
 * JSON reply that Gson parses into TrainStatus_Response, whose legs fill a RecyclerView. From_id
 * and To_id are set once in onCreate and reused by every get_Train call. Tapping the time label
 * opens a TimePickerDialog, which posts the stop ids and an "HHmm" time to the journeys endpoint.
 * When the reply's flag is true, the reminder alarm is replaced with the picked hour and minute
 * and the list is rebuilt from the new legs; otherwise the server message is shown as a toast.
 */
package com.dalderen.drops.Activity;

import android.annotation.SuppressLint;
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

public class Travel_Status_Activty extends AppCompatActivity {
    Context context;
    Preferences preferences;
    RecyclerView recycleview_travel;

    /**
     * Filled from intent extras in onCreate and sent unchanged by each get_Train request; because
     * of the string concatenation, a missing extra becomes the text "null".
     */
    String To_id = "";
    String From_id = "";
    LocalData localData;
    TextView tv_main_duration, tv_time_main;
    /**
     * Holds the loader that get_Train opens; both the response and the error callback stop it, and
     * each new call overwrites the field.
     */
    Dialog progressDialog = null;
    /**
     * current_date is "dd/MM/yyyy HH:mm:ss" in the device zone, and currentTime is its "HH:mm"
     * slice shown as the initial time label.
     */
    String currentTime, current_date;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_status);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = this;
        preferences = new Preferences(Travel_Status_Activty.this);

        // Uses the device default zone, so the first time label matches the phone clock rather
        // than any zone the server uses.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        formatter.setTimeZone(TimeZone.getDefault());
        current_date = formatter.format(new Date());
        Log.d("MyCheck", "onCreate: time " + current_date);
        localData = new LocalData(getApplicationContext());
        // Indices 0 to 9 hold the date and index 10 the space, so characters 11 to 15 are "HH:mm";
        // a clock reading of 07:05:09 gives "07:05".
        currentTime = current_date.substring(11, 16);
        ImageView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Travel_Status_Activty.this.finish();
            }
        });

        final TextView et_from = findViewById(R.id.et_from);
        final TextView et_to = findViewById(R.id.et_to);
        tv_main_duration = findViewById(R.id.tv_main_duration);
        tv_time_main = findViewById(R.id.tv_time_main);

        recycleview_travel = findViewById(R.id.recycleview_travel);
        recycleview_travel.setNestedScrollingEnabled(false);
        recycleview_travel.setLayoutManager(new LinearLayoutManager(context));

        Intent intent = getIntent();
        String to_name = intent.getStringExtra("To_name") + "";
        To_id = "" + intent.getStringExtra("To_id");
        et_to.setText(to_name);

        String from_name = intent.getStringExtra("From_name") + "";
        From_id = intent.getStringExtra("From_id") + "";
        et_from.setText(from_name);

        // The JSON reply of an earlier journeys request, parsed with the same model as get_Train's
        // reply so both paths fill the list the same way.
        String response = intent.getStringExtra("Response") + "";

        List<TrainStatus_Leg> leg = new ArrayList<>();
        TrainStatus_Response responseModel = new Gson().fromJson(response, TrainStatus_Response.class);

        // When the reply has no data, the duration and time labels keep their layout defaults and
        // no adapter is set.
        if (responseModel.getData() != null) {
            TrainStatus_Data data = responseModel.getData();

            tv_main_duration.setText(data.getDuration() + " mins");
            // The label shows when the screen opened, not a time taken from the response.
            tv_time_main.setText(currentTime);
            leg.addAll(data.getLegs());
            Adapter_details_list adapter_details_list = new Adapter_details_list(context, leg);
            recycleview_travel.setAdapter(adapter_details_list);

        }
        // Starts at the current time and keeps the last picked hour and minute, so reopening the
        // picker starts from the previous choice.
        Calendar pickedTime = Calendar.getInstance();

        tv_time_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The final false asks for a 12-hour picker, but onTimeSet still receives the hour
                // in the 0 to 23 range.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    String displayTime;

                    @Override
                    public void onTimeSet(TimePicker view, int st_hourOfDay, int st_minute) {
                        String hour = String.valueOf(st_hourOfDay);
                        String minu = String.valueOf(st_minute);
                        // Zero-padding keeps both strings fixed width: hour 7 and minute 5 give
                        // displayTime "07:05" and requestTime "0705".
                        if (st_hourOfDay < 10) {

                            hour = "0" + st_hourOfDay;
                        }
                        if (st_minute < 10) {

                            minu = "0" + st_minute;
                        }
                        displayTime = hour + ":" + "" + minu;
                        String requestTime = hour + "" + minu;

                        // The label changes before the server answers, so it shows the picked time
                        // even when the request fails or the flag is false.
                        tv_time_main.setText(displayTime);
                        get_Train(requestTime, st_hourOfDay, st_minute);

                        pickedTime.set(Calendar.HOUR_OF_DAY, st_hourOfDay);
                        pickedTime.set(Calendar.MINUTE, st_minute);

                    }
                }, pickedTime.get(Calendar.HOUR_OF_DAY), pickedTime.get(Calendar.MINUTE), false).show();

            }
        });
    }


    /**
     * Sends requestTime as "HHmm" (for example "0705"). The hour and minute are passed
     * separately so the reminder can use them without parsing the string again. When the device is
     * offline, nothing happens: no loader and no message.
     */
    public void get_Train(String requestTime, int st_hourOfDay, int st_minute) {


        Log.e("visit_starttime2: ", requestTime);
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);

            // Form-encoded POST carrying the bearer token from preferences plus both stop ids and
            // the four-digit time.
            AndroidNetworking.post(Global_Service_Api.API_get_journeys)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("from_icsId", From_id + "")
                    .addBodyParameter("to_icsId", To_id + "")
                    .addBodyParameter("time", requestTime + "")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(final String response) {
                    // The loader is stopped first, so it closes whether or not the body parses.
                    utills.stopLoader(progressDialog);
                    Log.e("API_get_journeys 2", response);
                    if (response != null && response != "") {

                        try {
                            JSONObject object = new JSONObject(response);
                            // Both keys must be present; if either is missing, the JSONException
                            // goes to the catch below and the list stays as it was.
                            String message = object.getString("message");
                            String flag = object.getString("flag");

                            // The flag is compared as text, so "true" in any letter case passes,
                            // as does a JSON boolean true, which getString turns into "true".
                            if (flag.equalsIgnoreCase("true")) {

                                try {
                                    // Cancelling before setting leaves a single reminder for
                                    // AlarmReceiver; the picked hour and minute are stored in
                                    // localData and read back for the new alarm.
                                    NotificationScheduler.cancelReminder(context, AlarmReceiver.class);

                                    localData.set_hour(st_hourOfDay);
                                    localData.set_min(st_minute);

                                    NotificationScheduler.setReminder(context, AlarmReceiver.class, localData.get_hour(), localData.get_min());
                                } catch (Exception e) {
                                    // A reminder failure is only logged and does not stop the list
                                    // from refreshing below.
                                    e.printStackTrace();
                                }
                                List<TrainStatus_Leg> leg = new ArrayList<>();
                                TrainStatus_Response responseModel = new Gson().fromJson(response, TrainStatus_Response.class);
                                if (responseModel.getData() != null) {
                                    TrainStatus_Data data = responseModel.getData();
                                    tv_main_duration.setText(data.getDuration() + " mins");
                                    leg.addAll(data.getLegs());
                                    // A fresh adapter replaces the old one, so the list shows only
                                    // the new legs.
                                    Adapter_details_list adapter_details_list = new Adapter_details_list(context, leg);
                                    recycleview_travel.setAdapter(adapter_details_list);

                                }

                            } else {
                                // When the flag is not true, the server's message is the only
                                // feedback and the list stays unchanged.
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On a network or HTTP error the loader closes and the error is only logged;
                    // the list stays unchanged.
                    utills.stopLoader(progressDialog);
                    Log.d("API", anError.toString());
                }
            });

        }

    }

    /**
     * Lists journey legs with one of two row layouts chosen by travel mode; only the last row
     * shows the end block with the final arrival point and time.
     */
    public class Adapter_details_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TrainStatus_Leg> listState;
        Context context;

        public Adapter_details_list(final Context context, final List<TrainStatus_Leg> listState) {
            this.listState = listState;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType is the item position (see getItemViewType)
            RecyclerView.ViewHolder holder;
            View view;
            // The mode name "walking", in any letter case, picks the walking layout, and every
            // other mode uses the transit layout; viewType can index listState because
            // getItemViewType returns the position.
            if (listState.get(viewType).getMode().getName().equalsIgnoreCase("walking")) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.datalist_walking, parent, false);
                holder = new MyViewHolder_Walking(view);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.datalist_other_walking, parent, false);
                holder = new MyViewHolder_Transit(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The holder's class, set in onCreateViewHolder, decides which fields are bound; the
            // end block is shown or hidden explicitly on every bind so each row ends in a known
            // state.
            if (holder instanceof MyViewHolder_Transit) {
                MyViewHolder_Transit myViewHolder = (MyViewHolder_Transit) holder;
                myViewHolder.tv_name.setText("" + listState.get(position).getInstruction());
                myViewHolder.tv_description.setText("" + listState.get(position).getDeparturePoint().getCommonName());
                myViewHolder.tv_type.setText("" + listState.get(position).getMode().getName());
                myViewHolder.tv_duration.setText(listState.get(position).getDuration() + " mins");
                // The minutes count comes from the utills helper applied to the leg's arrival
                // time, so it depends on when the row is bound, not on when the reply arrived.
                myViewHolder.tv_arraival_time.setText("Arriving in " + utills.getDate_Difference(listState.get(position).getArrivalTime()) + " minutes");
                myViewHolder.tv_time.setText("" + utills.getTime_fotamted_london(listState.get(position).getArrivalTime()));
                // Only the final leg reveals the end block; its arrival point and time mark where
                // the whole journey finishes.
                if (position == (listState.size() - 1)) {
                    myViewHolder.ll_end_layout.setVisibility(View.VISIBLE);
                    myViewHolder.tv_end_name.setText("" + listState.get(position).getArrivalPoint().getCommonName());
                    myViewHolder.tv_end_time.setText("" + utills.getTime_fotamted_london(listState.get(position).getArrivalTime()));
                } else {
                    myViewHolder.ll_end_layout.setVisibility(View.GONE);
                }
            } else if (holder instanceof MyViewHolder_Walking) {
                MyViewHolder_Walking myViewHolder = (MyViewHolder_Walking) holder;
                myViewHolder.tv_name.setText("" + listState.get(position).getInstruction());
                myViewHolder.tv_descrip.setText("" + listState.get(position).getDeparturePoint().getCommonName());
                // Walking rows show the duration with a walk suffix and have no mode label, clock
                // time or arrival countdown.
                myViewHolder.tv_duration.setText(listState.get(position).getDuration() + " minute walk");
                if (position == (listState.size() - 1)) {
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
            // One row per leg, so an empty leg list shows an empty RecyclerView.
            return listState.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so it stays the same only while the list it indexes
            // is unchanged.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position has its own view type, so RecyclerView only reuses a holder for the
            // same position, and onCreateViewHolder can read the leg's mode from viewType.
            return position;
        }

        /**
         * Caches the views of the non-walking row layout, including the arrival countdown and the
         * end block used on the last leg.
         */
        protected class MyViewHolder_Transit extends RecyclerView.ViewHolder {
            TextView tv_name, tv_type, tv_time, tv_duration, tv_end_name, tv_end_time, tv_description;
            TextView tv_arraival_time;
            LinearLayout ll_end_layout;

            public MyViewHolder_Transit(View v) {
                super(v);
                tv_description = v.findViewById(R.id.tv_description);
                tv_name = v.findViewById(R.id.tv_name);
                tv_type = v.findViewById(R.id.tv_type);
                tv_duration = v.findViewById(R.id.tv_duration);
                tv_arraival_time = v.findViewById(R.id.tv_arraival_time);

                tv_time = v.findViewById(R.id.tv_time);
                tv_end_name = v.findViewById(R.id.tv_end_name);
                tv_end_time = v.findViewById(R.id.tv_end_time);
                ll_end_layout = v.findViewById(R.id.ll_end_layout);

            }
        }

        /**
         * Caches the views of the walking row layout, which has fewer fields than the transit row
         * but the same end block.
         */
        protected class MyViewHolder_Walking extends RecyclerView.ViewHolder {

            TextView tv_name, tv_descrip, tv_duration, tv_end_name, tv_end_time;
            LinearLayout ll_end_layout;

            public MyViewHolder_Walking(View v) {
                super(v);
                tv_name = v.findViewById(R.id.tv_name);
                tv_descrip = v.findViewById(R.id.tv_descrip);
                tv_duration = v.findViewById(R.id.tv_duration);
                tv_end_name = v.findViewById(R.id.tv_end_name);
                tv_end_time = v.findViewById(R.id.tv_end_time);
                ll_end_layout = v.findViewById(R.id.ll_end_layout);
            }
        }

    }
}
