/*
 * Builds and shows a dialog with two pickers side by side: a month picker labelled with the months
 * string array and a year picker from 1900 to 2100, both opening on today's month and year.
 * Pressing OK reads both pickers at that moment and passes the year, then the month index, to the
 * listener. Cancel only closes the dialog. Each call to show() builds new pickers, so no choice
 * carries over from one showing to the next.
 */
package com.pelvirel.genderofchild.ui.dependencies;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.pelvirel.genderofchild.R;

import java.util.Calendar;

/**
 * A dialog with a month picker (the month names) and a year picker; OK hands the year and the
 * month, 0 to 11, to the listener.
 */
public class YearMonthPickerDialog {
    /**
     * The month is the picker's index into the months array, counted from 0 like Calendar.MONTH,
     * which sets the picker's starting value.
     */
    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    /**
     * Inclusive bounds of the year picker.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final Context context;
    private final OnDateSetListener listener;

    public YearMonthPickerDialog(Context context, OnDateSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        Calendar today = Calendar.getInstance();

        NumberPickerWithColor monthPicker = new NumberPickerWithColor(context, null);
        String[] months = context.getResources().getStringArray(R.array.months);
        // The range holds exactly one value per month name, so every value the picker can reach
        // has a label.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setDisplayedValues(months);
        // Calendar.MONTH counts from 0, so in March this is 2 and the picker opens on the third
        // name.
        monthPicker.setValue(today.get(Calendar.MONTH));

        NumberPickerWithColor yearPicker = new NumberPickerWithColor(context, null);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(today.get(Calendar.YEAR));

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        // A width of 0 with a weight of 1 on both pickers splits the row evenly between them.
        pickers.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // The OK lambda reads both pickers when it is pressed, so the listener gets whatever the
        // user scrolled to. The null cancel listener only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setView(pickers)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> listener.onYearMonthSet(yearPicker.getValue(), monthPicker.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
