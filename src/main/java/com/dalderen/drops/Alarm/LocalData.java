package com.dalderen.drops.Alarm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hour and minute of the train reminder, kept so AlarmReceiver can set it again after a reboot.
 */
public class LocalData {

    private final SharedPreferences sp;

    public LocalData(Context context) {
        sp = context.getSharedPreferences("LocalData", Context.MODE_PRIVATE);
    }

    public int get_hour() {
        return sp.getInt("hour", 0);
    }

    public void set_hour(int hour) {
        sp.edit().putInt("hour", hour).apply();
    }

    public int get_min() {
        return sp.getInt("min", 0);
    }

    public void set_min(int min) {
        sp.edit().putInt("min", min).apply();
    }
}
