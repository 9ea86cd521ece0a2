package com.iflytek.control.dialog;

import android.content.Context;
import android.widget.TimePicker;

/**
 * Android's time picker (24-hour) starting at the given time; OK tells the TimeSetListener.
 */
public class TimePickerDialog extends android.app.TimePickerDialog {

    public TimePickerDialog(Context context, final TimeSetListener listener, int hourOfDay, int minute) {
        super(context, new OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                listener.onTimeSet(h, m);
            }
        }, hourOfDay, minute, true);
    }
}
