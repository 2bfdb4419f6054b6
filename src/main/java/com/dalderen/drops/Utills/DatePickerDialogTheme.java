/*
 * Shows a Holo-light date picker that opens on today's date. When a date is picked, it writes the
 * formatted date into the host activity's etDate view and passes the date, together with the time
 * of day, to utills.
 */
package com.dalderen.drops.Utills;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalderen.drops.R;

import java.util.Calendar;

public class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Captured in onCreateDialog, so the time sent to utills is when the dialog opened, not when
     * the date was chosen.
     */
    int hh, mm, ss;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        hh = c.get(Calendar.HOUR_OF_DAY);
        mm = c.get(Calendar.MINUTE);
        ss = c.get(Calendar.SECOND);

        Log.d("MyCheck", "onCreateDialog: "+hh+" "+mm+" "+ss);
        return new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The host activity's layout must contain R.id.etDate; otherwise findViewById returns null
        // and setText throws.
        TextView etDate = getActivity().findViewById(R.id.etDate);
        // Month is zero-based, as with Calendar.MONTH: January is 0, while utills takes 1 to 12.
        etDate.setText(utills.formatPickedDate(day, month + 1, year));
        utills.setSelectDate(day, month + 1, year, hh, mm, ss);
        Log.d("MyCheck", "onDateSet: "+hh+" "+mm+" "+ss);
    }
}
