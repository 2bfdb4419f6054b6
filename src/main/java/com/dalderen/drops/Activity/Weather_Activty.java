/*
 * Shows a weather screen: a header with one day's sunrise, sunset, wind, cloud percentage,
 * temperature and icon, a row of up to five upcoming-day tiles, and a line chart of that day's
 * temperature at seven sampled hours. onCreate binds the views, styles the chart and builds its
 * empty data set, then get_weather posts the stored location to the weather endpoint. The response
 * fills the header and chart from forecast entry 0 and the tiles from entries 1 to 5; tapping a
 * tile runs setHomeData and setData again with that day. The hourlyData field is shared: setData
 * plots from it and the x-axis formatter reads hour labels from it at draw time, so every caller
 * assigns the new list to hourlyData before passing it to setData. Celsius or Fahrenheit is chosen
 * wherever a temperature is read or shown, by checking whether the stored weather type equals "1".
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.Model_Weather_Data;
import com.dalderen.drops.Model.NewWeatherAPI.ClsNewCurrentWeather;
import com.dalderen.drops.Model.NewWeatherAPI.Data;
import com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast.Hour;
import com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast.UpcomingForecast;
import com.dalderen.drops.Model.NewWeatherAPI.current_forecastStr.CurrentForecast;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in the fields below, which onCreate, the response callback of get_weather and
 * the tile click listeners all read and replace.
 */
public class Weather_Activty extends AppCompatActivity {

    /**
     * Supplies the auth token and the weather type; a type of "1" selects Celsius throughout this
     * class, and any other value selects Fahrenheit.
     */
    Preferences preferences;
    Context context;


    /**
     * Loader shown while the request runs. It is kept in a field so that both the response and the
     * error callback can stop the same dialog. It stays null when the device is offline, because
     * no request is made then.
     */
    Dialog progressDialog = null;
    TextView tv_today_date, tv_today_day;
    TextView tv_day1, tv_day2, tv_day3, tv_day4, tv_day5, tv_temp_1, tv_temp_2, tv_temp_3, tv_temp_4, tv_temp_5;
    ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_current_image;
    TextView tvSunRise, tvSunSet, tvWind, tvRain, tv_current_temp;
    /**
     * Containers of the five upcoming-day tiles. Each becomes clickable once its forecast day
     * arrives, or is made invisible when the forecast is too short to reach it.
     */
    LinearLayout ll1, ll2, ll3, ll4, ll5;
    /**
     * Hours of the day now charted. The x-axis formatter indexes into this list at draw time, so
     * it must hold the list last passed to setData, with at least 24 entries once charted, because
     * label positions reach index 23.
     */
    List<Hour> hourlyData = new ArrayList<>();
    ArrayList<String> xValues = new ArrayList<String>();
    /**
     * Forecast days from the last successful response. Index 0 is the day shown on load and
     * indices 1 to 5 back the tiles. Tile listeners read this field when tapped, not when they are
     * created.
     */
    List<UpcomingForecast> dailyReportsList = new ArrayList<>();
    private LineChart chart;
    ImageView iv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_weather);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        context = Weather_Activty.this;
        preferences = new Preferences(context);


        iv_current_image = findViewById(R.id.iv_current_image);
        tv_current_temp = findViewById(R.id.tv_current_temp);
        iv_more = findViewById(R.id.iv_more);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        iv_4 = findViewById(R.id.iv_4);
        iv_5 = findViewById(R.id.iv_5);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        ll4 = findViewById(R.id.ll4);
        ll5 = findViewById(R.id.ll5);

        tv_day2 = findViewById(R.id.tv_day2);
        tv_day3 = findViewById(R.id.tv_day3);
        tv_day4 = findViewById(R.id.tv_day4);
        tv_day5 = findViewById(R.id.tv_day5);

        tv_temp_4 = findViewById(R.id.tv_temp_4);
        tv_temp_5 = findViewById(R.id.tv_temp_5);

        tvSunRise = findViewById(R.id.tvSunRise);
        tvSunSet = findViewById(R.id.tvSunSet);
        tvWind = findViewById(R.id.tvWind);
        tvRain = findViewById(R.id.tvRain);
        tv_temp_1 = findViewById(R.id.tv_temp_1);
        tv_day1 = findViewById(R.id.tv_day1);
        tv_temp_2 = findViewById(R.id.tv_temp_2);
        tv_temp_3 = findViewById(R.id.tv_temp_3);
        chart = findViewById(R.id.chart1);

        tv_today_date = findViewById(R.id.tv_today_date);
        tv_today_day = findViewById(R.id.tv_today_day);
        TextView tv_day2 = findViewById(R.id.tv_day2);
        TextView tv_day3 = findViewById(R.id.tv_day3);


        // The header starts with the device's current day and date; a tile tap later swaps in that
        // forecast day's values, and the response does not reset them.
        tv_today_day.setText("" + utills.getToday_Day());
        tv_today_date.setText("" + utills.getToday_Date());


        // The more button hands off to utills.method_more with this activity as context.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.method_more(context);
            }
        });


        chart = findViewById(R.id.chart1);
        // The chart is display-only: the description, legend, borders, grid background and both
        // y-axes are hidden, so only the line, its value labels and the hour labels under it are
        // drawn.
        chart.getDescription().setEnabled(false);
        // make background transparent.
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setDrawBorders(false);
        // Extra padding, in dp, below and on either side of the plot area, around the bottom hour
        // labels and the value texts above the outermost points.
        chart.setExtraBottomOffset(7f);

        chart.setExtraLeftOffset(20f);
        chart.setExtraRightOffset(20f);
        //X Axis setup start
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(false);
        // Moves the first and last x labels inward so they stay inside the chart instead of being
        // centred on its edges.
        chart.getXAxis().setAvoidFirstLastClipping(true);
        chart.getXAxis().setCenterAxisLabels(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setTextColor(getResources().getColor(R.color.black));
        chart.getXAxis().setTextSize(13f);
        // Zero spacing makes the x range end exactly at the first and last entries, 0 and 23,
        // which the label positions in the formatter below rely on.
        chart.getXAxis().setSpaceMax(0);
        chart.getXAxis().setSpaceMin(0);
        // setData later replaces this with a forced count equal to the number of plotted points.
        chart.getXAxis().setLabelCount(7);
        chart.getXAxis().setAvoidFirstLastClipping(true);
        //X Axis setup End

        //hide left axie start
        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getAxisLeft().setDrawTopYLabelEntry(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawLimitLinesBehindData(false);
        chart.getAxisLeft().setZeroLineWidth(0f);
        //hide left axie end

        //hide right axie start
        chart.getAxisRight().removeAllLimitLines();
        chart.getAxisRight().setDrawZeroLine(false);
        chart.getAxisRight().setDrawTopYLabelEntry(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawLimitLinesBehindData(false);
        chart.getAxisRight().setZeroLineWidth(0f);
        //hide right axie end
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float v, AxisBase axis) {
                Log.d("MyCheck", "getAxisLabel: v " + v);
                int i = (int) v;
                if (i != 0) {
                    if (i != 23) {
                        i = i + 1;
                    }
                }

                Log.d("MyCheck", "getAxisLabel: i " + i);
                // Reads that hour's epoch time and formats it with utills.timestampToHr. Index i
                // must exist in hourlyData; across the 0..23 range that holds only for a day with
                // at least 24 hourly entries.
                String label = utills.timestampToHr(String.valueOf(hourlyData.get(i).getTimeEpoch()));
                // Lower-cases the meridiem marker, so a label ending in "AM" or "PM" ends in "am"
                // or "pm".
                label = label.replace("AM", "am");
                label = label.replace("PM", "pm");

                Log.d("MyCheck", "getAxisLabel: my hr  " + label);

                return label;
            }
        });
        // With touch and scaling off, the chart changes only through setData followed by
        // invalidate.
        chart.setTouchEnabled(false);
        chart.setScaleEnabled(false);
        ImageView tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Called with the still-empty list: no entries are built, but because the chart has no
        // data yet this call creates and styles the single data set, so every later call takes the
        // update branch.
        setData(hourlyData);


        // The request starts only after the chart is configured, because its callback calls
        // setData and invalidates the chart.
        get_weather();
    }


    /**
     * The chart's only data set. The first setData call creates it and later calls refill it.
     */
    LineDataSet set1;


    /**
     * Plots seven temperatures from a day's hourly list into the chart's single data set. It needs
     * either an empty list or one with at least 24 entries, since it reads index 23. The first
     * call creates and styles the set; later calls replace its values and attach the unit
     * formatter. The callers in get_weather invalidate the chart afterwards.
     */
    private void setData(List<Hour> dayHours) {
        // Chart points are taken from these hours of the day
        ArrayList<Entry> yValues = new ArrayList<>();
        // Each entry's x is the hour itself, so with a full day the points sit at x = 0, 4, 8, 12,
        // 16, 20 and 23, spanning the whole 0..23 axis.
        Integer[] sampledHours = {0, 4, 8, 12, 16, 20, 23};
        // An empty list leaves yValues empty and the label count unchanged, so the data set ends
        // up with no points.
        if (dayHours.size() != 0) {
            float val;
            for (int i = 0; i < 7; i++) {
                Log.d("MyCheck", "setData: index[i] " + sampledHours[i]);
                // The unit is read again for each point: "1" takes tempC, anything else tempF, and
                // either is converted to float for the entry.
                if (preferences.getweather_type().equals("1")) {
                    val = dayHours.get(sampledHours[i]).getTempC().floatValue();

                    yValues.add(new Entry(sampledHours[i], val));
                    Log.d("MyCheck", "setData: val " + val);
                    Log.d("MyCheck", "setData: obj if" + new Gson().toJson(dayHours.get(sampledHours[i])));
                } else {
                    val = dayHours.get(sampledHours[i]).getTempF().floatValue();
                    yValues.add(new Entry(sampledHours[i], val));
                    Log.d("MyCheck", "setData: val " + val);
                    Log.d("MyCheck", "setData: obj else" + new Gson().toJson(dayHours.get(sampledHours[i])));

                }
            }
            // Forcing exactly one label per point spaces seven labels evenly between 0 and 23, the
            // positions the x-axis formatter maps back to hours.
            chart.getXAxis().setLabelCount(yValues.size(), true);
        }
        // Update path. It runs whenever the chart already holds a data set, which after the empty
        // call in onCreate is every call that carries real data.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yValues);
            set1.notifyDataSetChanged();
            set1.setValueTextColor(getResources().getColor(R.color.black));
            set1.setValueTextSize(11f);


            // Value labels show the temperature with its unit, as the result of utills.FloatToInt
            // followed by " °C" or " °F". The unit is read from preferences at draw time, so a
            // changed setting shows on the next redraw.
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (preferences.getweather_type().equals("1")) {
                        return utills.FloatToInt(value) + " °C";
                    } else {
                        return utills.FloatToInt(value) + " °F";
                    }
                }
            });
            // The set, the LineData and the chart each recompute their bounds in turn; without
            // this, the axis range from the previously charted day would remain.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            // Unlike the call inside the size check, this one also runs for an empty list, and
            // then sets a forced count of zero.
            chart.getXAxis().setLabelCount(yValues.size(), true);

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(yValues, "DataSet 1");

            set1.setDrawIcons(false);

            set1.setDrawValues(true);
            set1.setHighlightEnabled(false);
            set1.setValueTextColor(getResources().getColor(R.color.black));

            set1.setValueTextSize(11f);
            set1.disableDashedLine();
            // A dash of 10 with a gap of 0 keeps the line visually continuous.
            set1.enableDashedLine(10f, 0f, 0f);
            // yellow line and black points
            set1.setColor(Color.YELLOW);
            set1.setCircleColor(Color.BLACK);

            // line thickness and point size
            set1.setMode(LineDataSet.Mode.LINEAR);
            // Point circles are off, so the circle colour, radius and hole settings have an effect
            // only if circles are turned back on.
            set1.setDrawCircles(false);
            set1.setLineWidth(3f);
            set1.setCircleRadius(3f);


            // draw points as solid circles
            set1.setDrawCircleHole(false);

            List<Integer> mGradientColors = new ArrayList<>();
            // add 3 colors
            mGradientColors.add(getResources().getColor(R.color.orange_3));
            mGradientColors.add(getResources().getColor(R.color.orange_3));
            mGradientColors.add(getResources().getColor(R.color.orange_3));

            // Replaces the yellow set above, so the line is drawn in orange_3.
            set1.setColor(getResources().getColor(R.color.orange_3));

            // legend form line width and size
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);


            // The area under the line is filled white, down to the position returned by the fill
            // formatter below.
            set1.setFillColor(Color.WHITE);
            set1.setValueTextSize(11f);


            set1.enableDashedHighlightLine(10f, 5f, 0f);


            set1.setDrawFilled(true);
            // The fill stops at the left axis minimum, the bottom of the plotted range, rather
            // than at zero, so the fill reaches the bottom edge whatever the temperatures are.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // Wraps the single set in LineData; the update path reads back only index 0.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    /**
     * Loads the current weather and upcoming forecast and fills the screen.
     **/
    public void get_weather() {
        // Offline, nothing happens: no loader and no message, and the screen keeps its empty chart
        // and placeholder header.
        if (utills.isOnline(context)) {
            // The loader is stored before the request starts so both callbacks can close it.
            progressDialog = utills.startLoader(context);
            // POSTs the location held in utills' static latitude, longitude and city fields, with
            // the stored token in a Bearer header. The body is handled as raw text and parsed
            // twice: first as a JSONObject for flag and message, then with Gson into the response
            // model.
            AndroidNetworking.post(Global_Service_Api.API_new_current_weather)
                    .addHeaders("Authorization", "Bearer" + " " + preferences.getPRE_TOKEN())
                    .addBodyParameter("latitude", "" + utills.latitude)
                    .addBodyParameter("longitude", "" + utills.longitude)
                    .addBodyParameter("city", "" + utills.city)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // A screen closed while the request ran has nothing left to fill, and its loader went
                            // with its window.
                            if (isDestroyed()) return;
                            // The loader is stopped before any parsing, so it closes even when the
                            // body is empty or parsing throws.
                            utills.stopLoader(progressDialog);
                            JSONObject jsonObject = null;
                            Log.e("API_current_weather_w", response);
                            Log.d("API_current_weather_w", "onResponse: " + response);
                            Log.d("API_current_weather_w", "onResponse: " + new Gson().toJson(response));

                            String message, flag;
                            // A null or empty body leads to nothing being shown; the loader is
                            // already closed.
                            if (response != null && response != "") {
                                try {
                                    jsonObject = new JSONObject(response);
                                    Log.d("API_current_weather_w", "onResponse: " + jsonObject);
                                    // getString throws JSONException when either key is absent;
                                    // the catch below then ends the callback and the screen stays
                                    // as it was.
                                    message = jsonObject.getString("message");
                                    flag = jsonObject.getString("flag");

                                    // Only "true", in any letter case, counts as success; any
                                    // other flag shows the server's message as a toast.
                                    if (flag.equalsIgnoreCase("true")) {

                                        // The whole body is parsed again, this time into the model
                                        // classes.
                                        ClsNewCurrentWeather clsNewCurrentWeather = new Gson().fromJson(response, ClsNewCurrentWeather.class);
                                        // A success without a data object changes nothing on
                                        // screen.
                                        if (clsNewCurrentWeather.getData() != null) {
                                            Data data = clsNewCurrentWeather.getData();

                                            // Entry 0 is the day shown on load, and entries 1 to 5
                                            // fill the five tiles, one per size check below.
                                            dailyReportsList = clsNewCurrentWeather.getData().getUpcomingForecast();
                                            if (dailyReportsList != null) {

                                                String myStr = new Gson().toJson(dailyReportsList);
                                                Log.d("MyCheck", "onResponse: dailyReportsList " + new Gson().toJson(dailyReportsList));
                                                // Each tile needs the list to reach its index: size
                                                // 2 is enough for tile 1 and size 6 for all five.
                                                // For example, a 4-day list fills tiles 1 to 3 and
                                                // hides tiles 4 and 5.
                                                if (dailyReportsList.size() >= 2) {
                                                    // The condition code is passed as a string to
                                                    // utills.weather_icon, which returns the drawable
                                                    // resource id Glide loads.
                                                    int drawable = utills.weather_icon("" + dailyReportsList.get(1).getDay().getCondition().getCode());
                                                    Glide.with(context).load(drawable).into(iv_1);

                                                    // The tile shows only the first character of the
                                                    // weekday text from utills.getDayFromTimeStamp; the
                                                    // epoch is rounded to a whole number before it is
                                                    // turned into a string.
                                                    tv_day1.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(dailyReportsList.get(1).getDateEpoch()))).substring(0, 1));
                                                    if (preferences.getweather_type().equals("1")) {
                                                        tv_temp_1.setText(utills.doubleToInt(dailyReportsList.get(1).getDay().getAvgtempC()) + "°C");
                                                    } else {
                                                        tv_temp_1.setText(utills.doubleToInt(dailyReportsList.get(1).getDay().getAvgtempF()) + "°F");

                                                    }
                                                    // The listener reads dailyReportsList when tapped,
                                                    // so a later response that replaces the field
                                                    // changes what this tile shows.
                                                    ll1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // show the selected day's details and chart
                                                            String temp = "";
                                                            if (preferences.getweather_type().equals("1")) {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(1).getDay().getAvgtempC());
                                                            } else {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(1).getDay().getAvgtempF());

                                                            }
                                                            // Cloud cover comes from this day's hourly entry at
                                                            // index utills.getHour(), which must lie within that
                                                            // day's hour list. Wind is the day's maximum in mph,
                                                            // and the temperature is the daily average passed
                                                            // through doubleToInt.
                                                            setHomeData(dailyReportsList.get(1).getAstro().getSunrise(), dailyReportsList.get(1).getAstro().getSunset(), dailyReportsList.get(1).getDay().getMaxwindMph(), dailyReportsList.get(1).getHour().get(utills.getHour()).getCloud() + "", temp, utills.weather_icon("" + dailyReportsList.get(1).getDay().getCondition().getCode()));


                                                            // The header switches to the tapped day, using
                                                            // get_Day and get_Date for the full text rather than
                                                            // the single letter on the tile.
                                                            tv_today_day.setText(utills.get_Day(String.valueOf(Math.round(dailyReportsList.get(1).getDateEpoch()))));
                                                            tv_today_date.setText(utills.get_Date(String.valueOf(Math.round(dailyReportsList.get(1).getDateEpoch()))));
                                                            // hourlyData is reassigned first so the axis
                                                            // formatter labels the same day that setData plots;
                                                            // invalidate then redraws with the new points.
                                                            hourlyData = dailyReportsList.get(1).getHour();
                                                            setData(hourlyData);
                                                            chart.invalidate();
                                                        }
                                                    });
                                                } else {
                                                    // INVISIBLE rather than GONE keeps the tile's layout
                                                    // space, so the other tiles stay where they are.
                                                    ll1.setVisibility(View.INVISIBLE);
                                                }
                                                // Tile 2 uses forecast index 2, with the same icon,
                                                // letter, temperature and tap behaviour as tile 1.
                                                if (dailyReportsList.size() >= 3) {
                                                    int drawable = utills.weather_icon("" + dailyReportsList.get(2).getDay().getCondition().getCode());
                                                    Glide.with(context).load(drawable).into(iv_2);

                                                    tv_day2.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(dailyReportsList.get(2).getDateEpoch()))).substring(0, 1));
                                                    if (preferences.getweather_type().equals("1")) {
                                                        tv_temp_2.setText(utills.doubleToInt(dailyReportsList.get(2).getDay().getAvgtempC()) + "°C");
                                                    } else {
                                                        tv_temp_2.setText(utills.doubleToInt(dailyReportsList.get(2).getDay().getAvgtempF()) + "°F");
                                                    }
                                                    ll2.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // show the selected day's details and chart
                                                            String temp = "";
                                                            if (preferences.getweather_type().equals("1")) {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(2).getDay().getAvgtempC());
                                                            } else {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(2).getDay().getAvgtempF());

                                                            }
                                                            setHomeData(dailyReportsList.get(2).getAstro().getSunrise(), dailyReportsList.get(2).getAstro().getSunset(), dailyReportsList.get(2).getDay().getMaxwindMph(), dailyReportsList.get(2).getHour().get(utills.getHour()).getCloud() + "", temp, utills.weather_icon("" + dailyReportsList.get(2).getDay().getCondition().getCode()));

                                                            tv_today_day.setText(utills.get_Day(String.valueOf(Math.round(dailyReportsList.get(2).getDateEpoch()))));
                                                            tv_today_date.setText(utills.get_Date(String.valueOf(Math.round(dailyReportsList.get(2).getDateEpoch()))));
                                                            hourlyData = dailyReportsList.get(2).getHour();
                                                            setData(hourlyData);
                                                            chart.invalidate();
                                                        }
                                                    });
                                                } else {
                                                    ll2.setVisibility(View.INVISIBLE);
                                                }
                                                // Tile 3 follows the same pattern with forecast
                                                // index 3.
                                                if (dailyReportsList.size() >= 4) {
                                                    int drawable = utills.weather_icon("" + dailyReportsList.get(3).getDay().getCondition().getCode());
                                                    Glide.with(context).load(drawable).into(iv_3);

                                                    tv_day3.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(dailyReportsList.get(3).getDateEpoch()))).substring(0, 1));
                                                    if (preferences.getweather_type().equals("1")) {
                                                        tv_temp_3.setText(utills.doubleToInt(dailyReportsList.get(3).getDay().getAvgtempC()) + "°C");
                                                    } else {
                                                        tv_temp_3.setText(utills.doubleToInt(dailyReportsList.get(3).getDay().getAvgtempF()) + "°F");

                                                    }
                                                    ll3.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // show the selected day's details and chart
                                                            String temp = "";
                                                            if (preferences.getweather_type().equals("1")) {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(3).getDay().getAvgtempC());
                                                            } else {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(3).getDay().getAvgtempF());

                                                            }
                                                            setHomeData(dailyReportsList.get(3).getAstro().getSunrise(), dailyReportsList.get(3).getAstro().getSunset(), dailyReportsList.get(3).getDay().getMaxwindMph(), dailyReportsList.get(3).getHour().get(utills.getHour()).getCloud() + "", temp, utills.weather_icon("" + dailyReportsList.get(3).getDay().getCondition().getCode()));

                                                            tv_today_day.setText(utills.get_Day(String.valueOf(Math.round(dailyReportsList.get(3).getDateEpoch()))));
                                                            tv_today_date.setText(utills.get_Date(String.valueOf(Math.round(dailyReportsList.get(3).getDateEpoch()))));
                                                            hourlyData = dailyReportsList.get(3).getHour();
                                                            setData(hourlyData);
                                                            chart.invalidate();
                                                        }
                                                    });
                                                } else {
                                                    ll3.setVisibility(View.INVISIBLE);
                                                }
                                                // Tile 4 follows the same pattern with forecast
                                                // index 4.
                                                if (dailyReportsList.size() >= 5) {
                                                    int drawable = utills.weather_icon("" + dailyReportsList.get(4).getDay().getCondition().getCode());
                                                    Glide.with(context).load(drawable).into(iv_4);

                                                    tv_day4.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(dailyReportsList.get(4).getDateEpoch()))).substring(0, 1));
                                                    if (preferences.getweather_type().equals("1")) {
                                                        tv_temp_4.setText(utills.doubleToInt(dailyReportsList.get(4).getDay().getAvgtempC()) + "°C");
                                                    } else {
                                                        tv_temp_4.setText(utills.doubleToInt(dailyReportsList.get(4).getDay().getAvgtempF()) + "°F");

                                                    }
                                                    ll4.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // show the selected day's details and chart
                                                            String temp = "";
                                                            if (preferences.getweather_type().equals("1")) {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(4).getDay().getAvgtempC());
                                                            } else {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(4).getDay().getAvgtempF());

                                                            }
                                                            setHomeData(dailyReportsList.get(4).getAstro().getSunrise(), dailyReportsList.get(4).getAstro().getSunset(), dailyReportsList.get(4).getDay().getMaxwindMph(), dailyReportsList.get(4).getHour().get(utills.getHour()).getCloud() + "", temp, utills.weather_icon("" + dailyReportsList.get(4).getDay().getCondition().getCode()));

                                                            tv_today_day.setText(utills.get_Day(String.valueOf(Math.round(dailyReportsList.get(4).getDateEpoch()))));
                                                            tv_today_date.setText(utills.get_Date(String.valueOf(Math.round(dailyReportsList.get(4).getDateEpoch()))));
                                                            hourlyData = dailyReportsList.get(4).getHour();
                                                            setData(hourlyData);
                                                            chart.invalidate();

                                                        }
                                                    });
                                                } else {
                                                    ll4.setVisibility(View.INVISIBLE);
                                                }
                                                // Tile 5 follows the same pattern with forecast
                                                // index 5, the last entry this screen uses.
                                                if (dailyReportsList.size() >= 6) {
                                                    int drawable = utills.weather_icon("" + dailyReportsList.get(5).getDay().getCondition().getCode());
                                                    Glide.with(context).load(drawable).into(iv_5);

                                                    tv_day5.setText(utills.getDayFromTimeStamp(String.valueOf(Math.round(dailyReportsList.get(5).getDateEpoch()))).substring(0, 1));
                                                    if (preferences.getweather_type().equals("1")) {
                                                        tv_temp_5.setText(utills.doubleToInt(dailyReportsList.get(5).getDay().getAvgtempC()) + "°C");
                                                    } else {
                                                        tv_temp_5.setText(utills.doubleToInt(dailyReportsList.get(5).getDay().getAvgtempF()) + "°F");

                                                    }
                                                    ll5.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // show the selected day's details and chart
                                                            String temp = "";
                                                            if (preferences.getweather_type().equals("1")) {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(5).getDay().getAvgtempC());
                                                            } else {
                                                                temp = "" + utills.doubleToInt(dailyReportsList.get(5).getDay().getAvgtempF());

                                                            }
                                                            setHomeData(dailyReportsList.get(5).getAstro().getSunrise(), dailyReportsList.get(5).getAstro().getSunset(), dailyReportsList.get(5).getDay().getMaxwindMph(), dailyReportsList.get(5).getHour().get(utills.getHour()).getCloud() + "", temp, utills.weather_icon("" + dailyReportsList.get(5).getDay().getCondition().getCode()));

                                                            tv_today_day.setText(utills.get_Day(String.valueOf(Math.round(dailyReportsList.get(5).getDateEpoch()))));
                                                            tv_today_date.setText(utills.get_Date(String.valueOf(Math.round(dailyReportsList.get(5).getDateEpoch()))));
                                                            hourlyData = dailyReportsList.get(5).getHour();
                                                            setData(hourlyData);
                                                            chart.invalidate();

                                                        }
                                                    });
                                                } else {
                                                    ll5.setVisibility(View.INVISIBLE);
                                                }

                                            }

                                            // Today's view uses entry 0 and runs after the tiles
                                            // are set up; the chart shows day 0 until a tile is
                                            // tapped.
                                            if (dailyReportsList != null && !dailyReportsList.isEmpty()) {
                                                Log.d("MyCheck", "onResponse: getDailyReport " + dailyReportsList.get(0).getHour());
                                                hourlyData = dailyReportsList.get(0).getHour();
                                                Log.d("MyCheck", "onResponse: hourlyData " + new Gson().toJson(hourlyData));
                                                setData(hourlyData);
                                                chart.invalidate();
                                                // Today's cloud figure comes from the current
                                                // conditions object, unlike tile taps, which read an
                                                // hourly entry.
                                                CurrentForecast currentForecast = data.getCurrentForecast();
                                                String temp = "";
                                                if (preferences.getweather_type().equals("1")) {
                                                    // String.valueOf keeps the average unrounded, so
                                                    // 21.4 shows as "21.4°C", while tiles and tile taps
                                                    // pass the value through doubleToInt.
                                                    temp = String.valueOf(dailyReportsList.get(0).getDay().getAvgtempC());
                                                } else {
                                                    temp = String.valueOf(dailyReportsList.get(0).getDay().getAvgtempF());
                                                }
                                                // Sunrise and sunset are passed on as the response
                                                // gives them, and the icon uses today's condition
                                                // code.
                                                setHomeData(String.valueOf(dailyReportsList.get(0).getAstro().getSunrise()), String.valueOf(dailyReportsList.get(0).getAstro().getSunset()), dailyReportsList.get(0).getDay().getMaxwindMph(), currentForecast.getCloud() + "", temp + "", utills.weather_icon("" + dailyReportsList.get(0).getDay().getCondition().getCode()));
                                            }


                                            TypeToken<List<Model_Weather_Data>> token = new TypeToken<List<Model_Weather_Data>>() {
                                            };
                                            List<Model_Weather_Data> list = new ArrayList<>();


                                            Log.d("API_current_weather_w", "onResponse: " + preferences.getweather_type());


                                        }
                                    } else {
                                        // For a non-success flag the server's message is shown
                                        // briefly, and the tiles, header and chart keep what they
                                        // showed before.
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    // Parsing errors are only printed; the loader is already
                                    // closed.
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network and HTTP failures close the loader and log the error; the
                            // user sees no message.
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());

                        }
                    });
        }
    }

    /**
     * Fills the header from values that are already formatted: sunrise and sunset as given, wind
     * with " mph", the cloud figure with "%", the icon resource through Glide, and the temperature
     * with the unit the preference selects. For example, wind 9.4, cloud "40" and temperature "21"
     * show as "9.4 mph", "40%" and "21°C" when the weather type is "1".
     */
    private void setHomeData(String sunrise, String sunset, Double mph, String rain, String temp, int icon) {
        tvSunRise.setText(sunrise);
        tvSunSet.setText(sunset);
        tvWind.setText(mph + " mph");
        tvRain.setText(rain + "%");

        Glide.with(context).load(icon).into(iv_current_image);

        if (preferences.getweather_type().equals("1")) {
            tv_current_temp.setText(temp + "°C");
        } else {
            tv_current_temp.setText(temp + "°F");
        }
    }


}
