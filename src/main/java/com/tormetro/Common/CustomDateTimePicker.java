/*
 * Shows a date and time picker dialog and reports the choice through a callback interface. The
 * constructor builds the whole view tree in code and wires both buttons, and showDialog only
 * displays it. On Set, the pickers' values are merged into one Calendar, and every field the
 * listener receives is derived from it. The static convertDate and pad helpers format date text
 * apart from the dialog.
 */
package com.tormetro.Common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a DatePicker and a TimePicker, built in code. "Set" hands the picked date and
 * time to the listener, "Cancel" calls onCancel. Changing the time sets Constants.dateChnaged, so
 * callers can tell a picked time from the one the picker opened with.
 */
public class CustomDateTimePicker {

    public interface ICustomDateTimeListener {
        /**
         * monthNumber counts from 0 (Calendar.MONTH); hour12 runs 1 to 12 with AM_PM "AM" or "PM";
         * sec is always 0.
         */
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                   String monthFullName, String monthShortName, int monthNumber, int date,
                   String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                   int min, int sec, String AM_PM);

        void onCancel();
    }

    /**
     * Built once in the constructor; each showDialog reuses the same dialog and pickers, so the
     * previous choice stays in place.
     */
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final ICustomDateTimeListener iCustomDateTimeListener;

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener customDateTimeListener) {
        iCustomDateTimeListener = customDateTimeListener;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        // This class only ever sets the flag to true, so resetting it falls to the caller.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Constants.dateChnaged = true;
            }
        });
        layout.addView(datePicker);
        layout.addView(timePicker);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(activity);
        btnCancel.setText("Cancel");
        Button btnSet = new Button(activity);
        btnSet.setText("Set");
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSet, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                iCustomDateTimeListener.onCancel();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Seconds are forced to 0 and milliseconds cleared below, so two picks of the same
                // minute give equal Date values.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date selected = calendar.getTime();
                // Calendar.HOUR is 0 at twelve o'clock, so hour 0 becomes 12: 00:30 gives 12 AM,
                // 12:15 gives 12 PM and 13:00 gives 1 PM.
                int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
                String amPm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
                // The dialog is dismissed before onSet, so the listener receives it already
                // closed.
                dialog.dismiss();
                // The month and weekday names use SimpleDateFormat's default locale.
                iCustomDateTimeListener.onSet(dialog, calendar, selected, calendar.get(Calendar.YEAR),
                        new SimpleDateFormat("MMMM").format(selected), new SimpleDateFormat("MMM").format(selected),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                        new SimpleDateFormat("EEEE").format(selected), new SimpleDateFormat("EEE").format(selected),
                        calendar.get(Calendar.HOUR_OF_DAY), hour12, calendar.get(Calendar.MINUTE), 0, amPm);
            }
        });

        // The ScrollView lets the stack of both pickers and the buttons scroll when it is taller
        // than the dialog.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        dialog.setContentView(scrollView);
    }

    public void set24HourFormat(boolean is24HourFormat) {
        timePicker.setIs24HourView(is24HourFormat);
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Reformats date from the pattern from to the pattern to, e.g. "2024-3-5" with "yyyy-MM-dd"
     * and "dd/MM/yyyy" gives "05/03/2024". A date that does not parse is returned as given.
     */
    public static String convertDate(String date, String from, String to) {
        // Parsing is lenient, so the from pattern accepts unpadded numbers. Only ParseException is
        // caught: a bad pattern still throws IllegalArgumentException.
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Two digits: 5 gives "05", 12 gives "12". */
    public static String pad(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + value;
    }
}
