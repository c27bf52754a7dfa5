/*
 * Turns a date picked in the DatePickerDialog into epoch milliseconds and writes it both to the
 * fragment's userInfo and to its birthday display.
 */
package com.zalrabex.cherry.ui.me;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final ModifyUserInfoFragment modifyFragment;

    BirthdayDateSetListener(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Calendar.getInstance starts at the current moment, so the stored value keeps the present
        // time of day, and monthOfYear is zero-based like Calendar.MONTH.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        modifyFragment.userInfo.setBirthday(calendar.getTimeInMillis());
        modifyFragment.setBirthday(calendar.getTimeInMillis());
    }
}
