/*
 * Wraps one private SharedPreferences file named "Drops" with typed getters and setters, and each
 * getter and setter pair is bound to one string key. Every write goes through a private helper
 * that opens an editor and calls apply, so a later read sees the new value at once while the disk
 * write happens in the background. Defaults depend on the type: text gives "" and numbers give 0.
 * Booleans give false, except IsFirstTime, which gives true. The values TotalSteps, LastDateSteps
 * and TodaySteps are the ones utills.totalStepsCheck compares and rebases.
 */
package com.dalderen.drops.Utills;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and step counters in one SharedPreferences file. String getters
 * return "" when nothing is stored.
 */
public class Preferences {

    /**
     * Android hands back the same SharedPreferences object for the same name within the process,
     * so separate Preferences instances see each other's writes.
     */
    private final SharedPreferences sp;

    public Preferences(Context context) {
        // MODE_PRIVATE limits the file to this app; changing the name "Drops" would make every
        // getter fall back to its default.
        sp = context.getSharedPreferences("Drops", Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", so callers can call trim or equals on the result without a null
     * check.
     */
    private String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * Each call opens its own editor and applies it, so setting several keys makes several
     * separate applies rather than one grouped change.
     */
    private void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * An empty result means no token has been stored.
     */
    public String getPRE_TOKEN() { return getString("PRE_TOKEN"); }
    public void setPRE_TOKEN(String value) { putString("PRE_TOKEN", value); }

    public String getPRE_FirstName() { return getString("PRE_FirstName"); }
    public void setPRE_FirstName(String value) { putString("PRE_FirstName", value); }

    public String getPRE_LastName() { return getString("PRE_LastName"); }
    public void setPRE_LastName(String value) { putString("PRE_LastName", value); }

    public String getPRE_Email() { return getString("PRE_Email"); }
    public void setPRE_Email(String value) { putString("PRE_Email", value); }

    public String getMobile() { return getString("Mobile"); }
    public void setMobile(String value) { putString("Mobile", value); }

    public String getPRE_profile_pic() { return getString("PRE_profile_pic"); }
    public void setPRE_profile_pic(String value) { putString("PRE_profile_pic", value); }

    public String getPRE_profile_pic_path() { return getString("PRE_profile_pic_path"); }
    public void setPRE_profile_pic_path(String value) { putString("PRE_profile_pic_path", value); }

    public String getPRE_Profile() { return getString("PRE_Profile"); }
    public void setPRE_Profile(String value) { putString("PRE_Profile", value); }

    // The setter and the getter have different names but share the key "PRE_created_at".
    public String getPRE_created_at() { return getString("PRE_created_at"); }
    public void setPRE_setcreated_at(String value) { putString("PRE_created_at", value); }

    public String getSocial_id() { return getString("Social_id"); }
    public void setSocial_id(String value) { putString("Social_id", value); }

    public String getweather_type() { return getString("weather_type"); }
    public void setweather_type(String value) { putString("weather_type", value); }

    // The step goal is one value under the key "step_goal", stored as text. The profile writes
    // it with setstep_goal(String), the dashboard with set_step_goal(Integer), and
    // get_step_goal reads it as a number (it throws NumberFormatException when the text is not
    // a number; its only caller catches that).
    public String getstep_goal() { return getString("step_goal"); }
    public void setstep_goal(String value) { putString("step_goal", value); }
    /**
     * A stored " 8000 " reads as 8000 because of trim, while an empty value, as before any goal is
     * set, throws.
     */
    public int get_step_goal() { return Integer.parseInt(getstep_goal().trim()); }
    /**
     * String.valueOf on a null Integer stores the text "null", which get_step_goal then cannot
     * parse.
     */
    public void set_step_goal(Integer value) { putString("step_goal", String.valueOf(value)); }

    // The step-goal notification switch, not the goal itself.
    public boolean getStepGoal() { return sp.getBoolean("StepGoal", false); }
    public void setStepGoal(boolean value) { putBoolean("StepGoal", value); }

    public int get_today_drops_usage() { return sp.getInt("today_drops_usage", 0); }
    /**
     * The Integer argument is unboxed for putInt, so passing null throws NullPointerException.
     */
    public void set_today_drops_usage(Integer value) { putInt("today_drops_usage", value); }

    public String getTodayDateForStape() { return getString("TodayDateForStape"); }
    public void setTodayDateForStape(String value) { putString("TodayDateForStape", value); }

    public float getTotalSteps() { return sp.getFloat("TotalSteps", 0f); }
    public void setTotalSteps(float value) { putFloat("TotalSteps", value); }

    /**
     * Worked example for totalStepsCheck: with TotalSteps 300 after a reboot, LastDateSteps 5000
     * and TodaySteps 1200, the baseline becomes 300 − 1200 = −900, so TotalSteps minus
     * LastDateSteps is again 1200.
     */
    public float getLastDateSteps() { return sp.getFloat("LastDateSteps", 0f); }
    public void setLastDateSteps(float value) { putFloat("LastDateSteps", value); }

    // Boxed on read (callers use intValue/toString), primitive on write (callers pass 0).
    public Float getTodaySteps() { return sp.getFloat("TodaySteps", 0f); }
    public void setTodaySteps(float value) { putFloat("TodaySteps", value); }

    /**
     * This defaults to true, unlike the other flags, so a fresh install reads as a first run until
     * the flag is set to false.
     */
    public boolean getIsFirstTime() { return sp.getBoolean("IsFirstTime", true); }
    public void setIsFirstTime(boolean value) { putBoolean("IsFirstTime", value); }

    public boolean getAllowLocation() { return sp.getBoolean("AllowLocation", false); }
    public void setAllowLocation(boolean value) { putBoolean("AllowLocation", value); }

    public boolean getNotification() { return sp.getBoolean("Notification", false); }
    public void setNotification(boolean value) { putBoolean("Notification", value); }

    public boolean getSanitiseAlerts() { return sp.getBoolean("SanitiseAlerts", false); }
    public void setSanitiseAlerts(boolean value) { putBoolean("SanitiseAlerts", value); }

    public boolean getTrainUpdates() { return sp.getBoolean("TrainUpdates", false); }
    public void setTrainUpdates(boolean value) { putBoolean("TrainUpdates", value); }

    public boolean getTodayStepGoalNotify() { return sp.getBoolean("TodayStepGoalNotify", false); }
    public void setTodayStepGoalNotify(boolean value) { putBoolean("TodayStepGoalNotify", value); }

    public String getDateComp() { return getString("DateComp"); }
    public void setDateComp(String value) { putString("DateComp", value); }

    public String getDateCompFromIf() { return getString("DateCompFromIf"); }
    public void setDateCompFromIf(String value) { putString("DateCompFromIf", value); }

    public String getOneSteps() { return getString("OneSteps"); }
    public void setOneSteps(String value) { putString("OneSteps", value); }

    public String getTwoSteps() { return getString("TwoSteps"); }
    public void setTwoSteps(String value) { putString("TwoSteps", value); }

    /**
     * ThreeSteps, SixSteps and SevenSteps are ints while OneSteps and TwoSteps are text, so read
     * each with its own getter, because SharedPreferences throws ClassCastException when a key is
     * read as another type.
     */
    public int getThreeSteps() { return sp.getInt("ThreeSteps", 0); }
    public void setThreeSteps(int value) { putInt("ThreeSteps", value); }

    public void setFourSteps(float value) { putFloat("FourSteps", value); }

    public void setFiveSteps(float value) { putFloat("FiveSteps", value); }

    public int getSixSteps() { return sp.getInt("SixSteps", 0); }
    public void setSixSteps(int value) { putInt("SixSteps", value); }

    public int getSevenSteps() { return sp.getInt("SevenSteps", 0); }
    public void setSevenSteps(int value) { putInt("SevenSteps", value); }

    public String getSetDefault() { return getString("SetDefault"); }
    public void setSetDefault(String value) { putString("SetDefault", value); }

    public void setPRE_Alaram(String value) { putString("PRE_Alaram", value); }

    public void setSensorSupport(boolean value) { putBoolean("SensorSupport", value); }

    public void setIsReceiverSet(boolean value) { putBoolean("IsReceiverSet", value); }

    public void setStepsIsZero(boolean value) { putBoolean("StepsIsZero", value); }
}
