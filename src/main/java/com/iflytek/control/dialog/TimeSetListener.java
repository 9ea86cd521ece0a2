package com.iflytek.control.dialog;

/**
 * Told the time chosen in a TimePickerDialog.
 */
public interface TimeSetListener {

    void onTimeSet(int hourOfDay, int minute);
}
