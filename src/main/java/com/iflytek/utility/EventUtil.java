package com.iflytek.utility;

import android.content.Context;

import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a user event with the analytics collector.
 */
public class EventUtil {

    public static void onEvent(Context context, String eventId) {
        FlowerCollector.onEvent(context, eventId);
    }
}
