package com.dalderen.drops.Utills;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.SenitisingActivity;
import com.dalderen.drops.Activity.Settings_Activty;
import com.dalderen.drops.Activity.SpotIssueActivity;
import com.dalderen.drops.Activity.Weather_Activty;
import com.dalderen.drops.Alarm.NotificationSanitiseReceiver;
import com.dalderen.drops.Alarm.NotificationTrainReceiver;
import com.dalderen.drops.Fragment.DropUsageFragment2;
import com.dalderen.drops.Fragment.Fragment_Steps;
import com.dalderen.drops.Model.ModelArrivals.TrainStatus_Leg;
import com.dalderen.drops.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared state and helpers used across the app.
 */
public class utills {

    // Location sent to the weather APIs, as text.
    public static String city;
    public static String longitude;
    public static String latitude;

    public static boolean isProfileUpdated;
    // True: AddPersonInSenitisActivity adds a member; false: it edits one.
    public static boolean isSave;
    // Selected member index; -15 means none.
    public static int senitisListPosition;
    public static boolean isSenitisingScreing;
    public static boolean comeFromTravelSelected;
    // Written by setSelectDate.
    public static String selectDate;
    public static Integer updateDetailsSelectId;

    private static final int REQUEST_READ_EXTERNAL_STORAGE = 200;

    // ---------------- loader, network, validation ----------------

    public static ProgressDialog startLoader(Context context) {
        return loader(context, false);
    }

    public static ProgressDialog startLoader_cancel(Context context) {
        return loader(context, true);
    }

    private static ProgressDialog loader(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Takes null or a dialog that is no longer showing as well.
     */
    public static void stopLoader(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The rules the toast_dilog dialog states: at least 8 characters, with an upper-case letter,
     * a lower-case letter, a digit and a special character.
     */
    public static boolean checkPassword(String password) {
        return password.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[^A-Za-z0-9]).{8,}$");
    }

    // ---------------- storage and images ----------------

    public static boolean Permissions_READ_EXTERNAL_STORAGE(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void Request_READ_EXTERNAL_STORAGE(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
    }

    /**
     * An empty file for the camera to write into, in the shared Pictures folder (covered by the
     * FileProvider's external-path).
     */
    public static File createImageFile() throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        storageDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * Scales the image down to about 1024 px on its shorter side and writes it as a JPEG to a
     * new temporary file, which is returned. The picked original is left as it is. A file that
     * is not an image, or that cannot be written, is returned unchanged; null gives null.
     */
    public static File saveBitmapToFile(File file) {
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int scale = 1;
        while (options.outWidth / scale / 2 >= 1024 && options.outHeight / scale / 2 >= 1024) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        try {
            File out = File.createTempFile("upload_", ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            stream.close();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    // ---------------- numbers ----------------

    public static int FloatToInt(float value) {
        return (int) value;
    }

    public static int doubleToInt(Double value) {
        return (int) Math.round(value);
    }

    /**
     * Miles walked, at 2,112 steps to the mile (a 2.5 ft stride), to two decimals.
     */
    public static double stepsToMile(float steps) {
        return Math.round(steps / 2112.0 * 100) / 100.0;
    }

    /**
     * The step counter restarts from 0 after a reboot, so the total can fall below the baseline
     * saved at the last day boundary. The baseline is then moved so that today's count stays
     * what it was.
     */
    public static void totalStepsCheck(Preferences preferences) {
        if (preferences.getTotalSteps() < preferences.getLastDateSteps()) {
            preferences.setLastDateSteps(preferences.getTotalSteps() - preferences.getTodaySteps());
        }
    }

    /**
     * A weather condition code to its drawable: the same mapping as Fragment_Dashboard.setIcon.
     * Any other code, or one that is not a number, gives sunny.
     */
    public static int weather_icon(String code) {
        int c;
        try {
            c = (int) Double.parseDouble(code.trim());
        } catch (NumberFormatException e) {
            return R.drawable.sunny;
        }
        if (c == 202 || c == 211) {
            return R.drawable.thunderstorm;
        } else if (c == 511 || (c >= 200 && c < 300)) {
            return R.drawable.stormy;
        } else if (c >= 300 && c < 400) {
            return R.drawable.rain;
        } else if (c >= 500 && c < 600) {
            return R.drawable.heavy_rain;
        } else if (c == 801) {
            return R.drawable.clear_sky;
        } else if (c == 802) {
            return R.drawable.wc;
        } else if (c == 803 || c == 804) {
            return R.drawable.cloudy2;
        } else if (c == 741) {
            return R.drawable.fog;
        }
        return R.drawable.sunny;
    }

    // ---------------- dates and times ----------------

    private static String epochFormat(String epoch, String pattern) {
        Date date = new Date((long) (Double.parseDouble(epoch) * 1000));
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static String nowFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * Reads the start of date with pattern in and writes it with pattern out; text that does
     * not parse is returned as it is.
     */
    private static String reformat(String date, String in, String out) {
        try {
            return new SimpleDateFormat(out, Locale.ENGLISH).format(new SimpleDateFormat(in, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    private static SimpleDateFormat london(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        return format;
    }

    // "Monday"
    public static String getDayFromTimeStamp(String epoch) {
        return epochFormat(epoch, "EEEE");
    }

    public static String get_Day(String epoch) {
        return epochFormat(epoch, "EEEE");
    }

    // "04 March 2021"
    public static String get_Date(String epoch) {
        return epochFormat(epoch, "dd MMMM yyyy");
    }

    public static String getToday_Day() {
        return nowFormat("EEEE");
    }

    public static String getToday_Date() {
        return nowFormat("dd MMMM yyyy");
    }

    // "3 PM"
    public static String timestampToHr(String epoch) {
        return epochFormat(epoch, "h a");
    }

    // "Thu, 04 Mar"
    public static String getDateFromTimeStamp(String epoch) {
        return epochFormat(epoch, "EEE, dd MMM");
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getGreeting() {
        int hour = getHour();
        if (hour < 12) {
            return "Good Morning";
        } else if (hour < 17) {
            return "Good Afternoon";
        }
        return "Good Evening";
    }

    // 65 gives "1 h 5 min", 40 gives "40 min".
    public static String getMinToHour(int minutes) {
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes / 60 + " h " + minutes % 60 + " min";
    }

    /**
     * Whole minutes from now until a London time such as "2021-03-04T10:05:00".
     */
    public static String getDate_Difference(String time) {
        try {
            long millis = london("yyyy-MM-dd'T'HH:mm:ss").parse(time).getTime() - System.currentTimeMillis();
            return String.valueOf(millis / DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            return time;
        }
    }

    // "2021-03-04T10:05:00" gives "10:05".
    public static String getTime_fotamted_london(String time) {
        try {
            return london("HH:mm").format(london("yyyy-MM-dd'T'HH:mm:ss").parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    // "2021-03-04" gives "Thu".
    public static String getTime_Steps(String date) {
        return reformat(date, "yyyy-MM-dd", "EEE");
    }

    public static String getDateForUpdates(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    public static String getDateForStayingSince(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    public static String getLongDate(String date) {
        return reformat(date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy");
    }

    // A news date such as "2021-03-04T08:00:00" gives "04 Mar 2021".
    public static String getDate_fotamted(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    /**
     * Date text for a picker; month runs from 1 to 12.
     */
    public static String formatPickedDate(int day, int month, int year) {
        return String.format(Locale.ENGLISH, "%02d-%02d-%04d", day, month, year);
    }

    /**
     * Stores "yyyy-MM-dd HH:mm:ss" in selectDate; month runs from 1 to 12.
     */
    public static void setSelectDate(int day, int month, int year, int hour, int minute, int second) {
        selectDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    // ---------------- navigation and notifications ----------------

    /**
     * Replaces the content of Main_Activty through its static fragment manager, so it also works
     * from code that holds no live Main_Activty.
     */
    public static void LoadFragment(Fragment fragment) {
        Main_Activty.fragmentManager_.beginTransaction().replace(R.id.fmFragment, fragment).commit();
    }

    /**
     * "weather" opens Weather_Activty, "steps" shows Fragment_Steps and "calander" shows
     * DropUsageFragment2 in Main_Activty.
     */
    public static void method_Fragment(Context context, String screen) {
        if (screen.equals("weather")) {
            context.startActivity(new Intent(context, Weather_Activty.class));
        } else if (screen.equals("steps")) {
            LoadFragment(new Fragment_Steps());
        } else if (screen.equals("calander")) {
            LoadFragment(new DropUsageFragment2());
        }
    }

    /**
     * The "more" menu: Settings, Spot an issue and Sanitising profiles.
     */
    public static void method_more(final Context context) {
        final Class<?>[] screens = {Settings_Activty.class, SpotIssueActivity.class, SenitisingActivity.class};
        new AlertDialog.Builder(context)
                .setItems(new String[]{"Settings", "Spot an issue", "Sanitising profiles"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, screens[which]));
                    }
                })
                .show();
    }

    public static void sendSanitizerNotification(Context context) {
        context.sendBroadcast(new Intent(context, NotificationSanitiseReceiver.class));
    }

    /**
     * Title: the leg's instruction. Body: its departure and arrival times.
     */
    public static void sendTrainNotification(Context context, TrainStatus_Leg leg) {
        Intent intent = new Intent(context, NotificationTrainReceiver.class);
        intent.putExtra("title", "" + leg.getInstruction());
        intent.putExtra("body", "Departs " + getTime_fotamted_london(leg.getDepartureTime())
                + ", arrives " + getTime_fotamted_london(leg.getArrivalTime()));
        context.sendBroadcast(intent);
    }
}
