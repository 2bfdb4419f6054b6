/*
 * Displays a five-day forecast and lets the user switch the temperature unit, with both the
 * forecast and the unit choice going through the server. onCreate binds the views and sets the
 * switch from the stored weather type, then calls get_weather. get_weather posts the location held
 * in static fields of utills with a bearer token and fills up to five slots from the returned
 * upcoming forecast. A user toggle calls updateWeatherType; only when the server confirms does it
 * store the new type and call get_weather again, so temperatures are redrawn in the chosen unit.
 * Both requests share progressDialog, each replacing it when it starts and stopping it when its
 * reply arrives.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.NewWeatherAPI.ClsNewCurrentWeather;
import com.dalderen.drops.Model.NewWeatherAPI.Data;
import com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast.UpcomingForecast;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings_Weather_Activty extends AppCompatActivity {
    Context context;
    Preferences preferences;
    ImageView iv_1,iv_2,iv_3,iv_4,iv_5;
    TextView tv_day1,tv_day2,tv_day3,tv_day4,tv_day5;
    TextView tv_temp_1,tv_temp_2,tv_temp_3,tv_temp_4,tv_temp_5;

    LinearLayout ll1,ll2,ll3,ll4,ll5;

    /**
     * Holds the loader of the most recent request; get_weather and updateWeatherType each
     * overwrite it on start and stop whatever it refers to when their reply or error comes back.
     */
    Dialog progressDialog = null;
    /**
     * Replaced wholesale by each successful forecast reply; slot N of the screen reads index N.
     */
    List<UpcomingForecast> dailyReportsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_weather);
        // Keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = this;
        preferences = new Preferences(this);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);

        tv_day2 = findViewById(R.id.tv_day2);
        tv_day3 = findViewById(R.id.tv_day3);
        tv_day4 = findViewById(R.id.tv_day4);
        tv_day5 = findViewById(R.id.tv_day5);

        tv_temp_4 = findViewById(R.id.tv_temp_4);
        tv_temp_5 = findViewById(R.id.tv_temp_5);

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);

        tv_temp_1 = findViewById(R.id.tv_temp_1);
        tv_day1 = findViewById(R.id.tv_day1);
        tv_temp_2 = findViewById(R.id.tv_temp_2);
        tv_temp_3 = findViewById(R.id.tv_temp_3);

        ImageView back = findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Appending "" turns a null preference into the text "null", so the comparison below
        // cannot throw; any value other than "1", null included, leaves the switch checked.
        String weathertype = preferences.getweather_type() + "";
        Log.d("CheckWeather", "onCreate: " + weathertype);
        SwitchCompat switch_weather = findViewById(R.id.switch_weather);
        if (weathertype.equalsIgnoreCase("1")) {
            switch_weather.setChecked(false);
        } else {
            switch_weather.setChecked(true);

        }
        // The listener is attached after setChecked, so setting the initial state above does not
        // fire it.
        switch_weather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to user toggles, not programmatic changes
                if (buttonView.isPressed()) {
                    // Checked sends type 2 and unchecked sends type 1, the same mapping onCreate
                    // uses when reading the preference; the switch shows the new state at once
                    // while the stored type changes only after the server agrees.
                    if (isChecked) {

                        updateWeatherType(2);
                        Log.d("CheckWeather", "onCheckedChanged: 2 " + isChecked);

                    } else {

                        updateWeatherType(1);
                        Log.d("CheckWeather", "onCheckedChanged: 1 " + isChecked);


                    }
                }
            }
        });

        // Fetches on every creation, so reopening the screen always redraws from a new reply.
        get_weather();
    }

    /**
     * Does nothing when offline: no loader, no request, and the slots keep whatever the layout
     * gives them. Location comes from utills fields set elsewhere; a null field is sent as the
     * text "null" because of the appended "".
     */
    public void get_weather() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_new_current_weather)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("latitude", utills.latitude + "")
                    .addBodyParameter("longitude", utills.longitude + "")
                    .addBodyParameter("city", utills.city + "")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // A screen closed while the request ran has nothing left to fill, and its loader
                    // went with its window.
                    if (isDestroyed()) return;
                    // The loader is stopped before any parsing, so a bad or empty body still
                    // dismisses it.
                    utills.stopLoader(progressDialog);

                    Log.e("API_current_weather_w", response);

                    Log.d("API_current_weather_w", "onResponse: " + response);
                    Log.d("API_current_weather_w", "onResponse: " + new Gson().toJson(response));

                    // A null or empty body leaves every slot as it was, with no message.
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jObj = new JSONObject(response);

                            Log.d("API_current_weather_w", "onResponse: " + jObj);

                            // getString throws if "message" is absent; that jumps to the catch
                            // below and skips the whole fill even when flag is true.
                            String errormessage = jObj.getString("message");
                            // The flag is compared as text, so both a JSON true and the string
                            // "true" pass.
                            if (jObj.getString("flag").equalsIgnoreCase("true")) {


                                ClsNewCurrentWeather currentWeather = new Gson().fromJson(response, ClsNewCurrentWeather.class);
                                if (currentWeather.getData() != null) {
                                    Data data = currentWeather.getData();


                                    // A missing upcoming forecast gives null here, and the null
                                    // check below then leaves all slots untouched.
                                    dailyReportsList = currentWeather.getData().getUpcomingForecast();

                                    if (dailyReportsList != null) {
                                        new Gson().toJson(dailyReportsList);
                                        Log.d("MyCheck", "onResponse: dailyReportsList " + new Gson().toJson(dailyReportsList));

                                        // Entry 0 is today; entries 1..5 fill the five upcoming day slots
                                        if (dailyReportsList.size() >= 2)
                                        {
                                            // The five slot blocks differ only in index and views;
                                            // a change to one block normally needs the same change
                                            // in the other four.
                                            ll1.setVisibility(View.VISIBLE);

                                            // utills.weather_icon maps the condition code, passed
                                            // as text, to an int that Glide loads into the slot's
                                            // image view.
                                            int img1 = utills.weather_icon(dailyReportsList.get(1).getDay().getCondition().getCode() + "");
                                            Glide.with(context).load(img1).into(iv_1);

                                            // The epoch is truncated to an int, turned into a
                                            // string and passed to getDayFromTimeStamp; only the
                                            // first character of the returned day text is shown.
                                            tv_day1.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(
                                                    dailyReportsList.get(1).getDateEpoch().intValue())
                                            )).substring(0, 1));

                                            // The unit is read from preferences at draw time, so
                                            // the refetch after updateWeatherType picks up the
                                            // newly stored type: "1" gives the Celsius average,
                                            // any other value the Fahrenheit one, each rounded to
                                            // a whole number by doubleToInt.
                                            if (preferences.getweather_type().equals("1")) {
                                                tv_temp_1.setText(utills.doubleToInt(dailyReportsList.get(1).getDay().getAvgtempC()) + "°C");
                                            } else {
                                                tv_temp_1.setText(utills.doubleToInt(dailyReportsList.get(1).getDay().getAvgtempF()) + "°F");
                                            }

                                        }
                                        else
                                        {
                                            // INVISIBLE rather than GONE keeps the slot's space,
                                            // so the remaining slots do not shift position.
                                            ll1.setVisibility(View.INVISIBLE);
                                        }


                                        // Example: a list of size 4 (today plus three days) passes
                                        // the checks for slots 1, 2 and 3 and fails those for
                                        // slots 4 and 5, which are hidden.
                                        if (dailyReportsList.size() >= 3)
                                        {
                                            ll2.setVisibility(View.VISIBLE);
                                            int img2 = utills.weather_icon(dailyReportsList.get(2).getDay().getCondition().getCode() + "");
                                            Glide.with(context).load(img2).into(iv_2);

                                            tv_day2.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(
                                                    dailyReportsList.get(2).getDateEpoch().intValue())
                                            )).substring(0, 1));

                                            if (preferences.getweather_type().equals("1")) {
                                                tv_temp_2.setText(utills.doubleToInt(dailyReportsList.get(2).getDay().getAvgtempC()) + "°C");
                                            } else {
                                                tv_temp_2.setText(utills.doubleToInt(dailyReportsList.get(2).getDay().getAvgtempF()) + "°F");
                                            }
                                        }
                                        else
                                        {
                                            ll2.setVisibility(View.INVISIBLE);
                                        }

                                        // Needs index 3, so the list must hold at least four
                                        // entries.
                                        if (dailyReportsList.size() >= 4)
                                        {
                                            ll3.setVisibility(View.VISIBLE);
                                            int img3 = utills.weather_icon(dailyReportsList.get(3).getDay().getCondition().getCode() + "");
                                            Glide.with(context).load(img3).into(iv_3);

                                            tv_day3.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(
                                                    dailyReportsList.get(3).getDateEpoch().intValue())
                                            )).substring(0, 1));

                                            if (preferences.getweather_type().equals("1")) {
                                                tv_temp_3.setText(utills.doubleToInt(dailyReportsList.get(3).getDay().getAvgtempC()) + "°C");
                                            } else {
                                                tv_temp_3.setText(utills.doubleToInt(dailyReportsList.get(3).getDay().getAvgtempF()) + "°F");
                                            }
                                        }
                                        else
                                        {
                                            ll3.setVisibility(View.INVISIBLE);
                                        }

                                        // Needs index 4, so the list must hold at least five
                                        // entries.
                                        if (dailyReportsList.size() >= 5)
                                        {
                                            ll4.setVisibility(View.VISIBLE);
                                            int img4 = utills.weather_icon(dailyReportsList.get(4).getDay().getCondition().getCode() + "");
                                            Glide.with(context).load(img4).into(iv_4);

                                            tv_day4.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(
                                                    dailyReportsList.get(4).getDateEpoch().intValue())
                                            )).substring(0, 1));

                                            if (preferences.getweather_type().equals("1")) {
                                                tv_temp_4.setText(utills.doubleToInt(dailyReportsList.get(4).getDay().getAvgtempC()) + "°C");
                                            } else {
                                                tv_temp_4.setText(utills.doubleToInt(dailyReportsList.get(4).getDay().getAvgtempF()) + "°F");
                                            }
                                        }
                                        else
                                        {
                                            ll4.setVisibility(View.INVISIBLE);
                                        }

                                        // Needs index 5, the last one read; any entries beyond it
                                        // are ignored.
                                        if (dailyReportsList.size() >= 6) {
                                            ll5.setVisibility(View.VISIBLE);
                                            int img5 = utills.weather_icon(dailyReportsList.get(5).getDay().getCondition().getCode() + "");
                                            Glide.with(context).load(img5).into(iv_5);

                                            tv_day5.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(
                                                    dailyReportsList.get(5).getDateEpoch().intValue())
                                            )).substring(0, 1));

                                            if (preferences.getweather_type().equals("1")) {
                                                tv_temp_5.setText(utills.doubleToInt(dailyReportsList.get(5).getDay().getAvgtempC()) + "°C");
                                            } else {
                                                tv_temp_5.setText(utills.doubleToInt(dailyReportsList.get(5).getDay().getAvgtempF()) + "°F");
                                            }

                                        }
                                        else
                                        {
                                            ll5.setVisibility(View.INVISIBLE);
                                        }

                                    }


                                }

                            } else {
                                // With flag not true the server's message is shown and the slots
                                // keep their previous content.
                                Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the user sees nothing and the slots
                            // stay as they were.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    // A network failure dismisses the loader and only logs; no message reaches the
                    // user.
                    utills.stopLoader(progressDialog);
                    Log.d("API", "" + error.toString());
                }
            });

        }
    }


    /**
     * Sends the chosen unit as weather_type; when offline nothing is sent and the preference keeps
     * its old value even though the switch has moved.
     */
    public void updateWeatherType(int selected) {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_update_customer_field)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("weather_type", selected + "")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // The loader is stopped first, before get_weather below can start a new one
                    // into the same field.
                    utills.stopLoader(progressDialog);

                    Log.e("API_update_customer_field", response);


                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jObj = new JSONObject(response);

                            String errormessage = jObj.getString("message");
                            if (jObj.getString("flag").equalsIgnoreCase("true")) {
                                // The preference is saved only on success, then get_weather
                                // refetches so all five temperatures are redrawn in the new unit.
                                preferences.setweather_type(selected + "");
                                get_weather();
                            }


                            // Shown on both success and refusal, so the user always sees the
                            // server's message when the body parses.
                            Toast.makeText(context, errormessage, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(ANError error) {
                    // On failure the stored type is unchanged while the switch stays where the
                    // user put it.
                    utills.stopLoader(progressDialog);
                    Log.d("API_update_customer_field", "" + error.toString());
                }
            });

        }
    }
}
