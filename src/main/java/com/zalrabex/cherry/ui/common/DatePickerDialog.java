package com.zalrabex.cherry.ui.common;

import android.content.Context;

import java.util.Calendar;

/**
 * The system date dialog opened at year / month (1-12) / day, with dates from January 1 of
 * minYear up to today. The listener gets the month 0-based, as the system dialog gives it.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day, int minYear) {
        super(context, listener, year, month - 1, day);
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1);
        getDatePicker().setMinDate(min.getTimeInMillis());
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
