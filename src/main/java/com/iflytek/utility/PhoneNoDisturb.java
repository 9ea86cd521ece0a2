package com.iflytek.utility;

import android.telephony.PhoneNumberUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Quiet hours for incoming calls: on/off, the daily window (it may pass midnight), the whitelist
 * (number -> name) whose calls always ring, and whether a second call from the same caller within
 * three minutes rings.
 */
public class PhoneNoDisturb implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mStartHour;
    public int mStartMinute;
    public int mEndHour;
    public int mEndMinute;
    /** number -> name; names of contacts sharing a number are joined with "/". */
    public Map mWhiteMap = new LinkedHashMap();
    public boolean mWorking;
    public boolean mRepeatEnable;

    public PhoneNoDisturb(Map whiteMap, int startHour, int startMinute, int endHour, int endMinute) {
        setWhiteMap(whiteMap);
        mStartHour = startHour;
        mStartMinute = startMinute;
        mEndHour = endHour;
        mEndMinute = endMinute;
    }

    /**
     * Takes a copy of the whitelist. The contact picker hands position -> SingleNumContactInfo;
     * those entries become number -> name like the rest.
     */
    public void setWhiteMap(Map map) {
        LinkedHashMap white = new LinkedHashMap();
        if (map != null) {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (entry.getValue() instanceof SingleNumContactInfo) {
                    SingleNumContactInfo info = (SingleNumContactInfo) entry.getValue();
                    white.put(info.mNumber, info.mName);
                } else {
                    white.put(entry.getKey(), entry.getValue());
                }
            }
        }
        mWhiteMap = white;
    }

    public boolean isSame(PhoneNoDisturb other) {
        return other != null && mWorking == other.mWorking && mRepeatEnable == other.mRepeatEnable
                && mStartHour == other.mStartHour && mStartMinute == other.mStartMinute
                && mEndHour == other.mEndHour && mEndMinute == other.mEndMinute && mWhiteMap.equals(other.mWhiteMap);
    }

    /**
     * True when a call from number, ringing now, is to be silent: quiet hours are on, now is inside
     * the window (start included, end not), the number is not whitelisted, and it is not a repeat
     * call that the repeat rule lets ring.
     */
    public boolean silences(String number, boolean repeated) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = mStartHour * 60 + mStartMinute;
        int end = mEndHour * 60 + mEndMinute;
        boolean inWindow = start <= end ? minute >= start && minute < end : minute >= start || minute < end;
        return mWorking && inWindow && !isWhite(number) && !(mRepeatEnable && repeated);
    }

    private boolean isWhite(String number) {
        for (Object key : mWhiteMap.keySet()) {
            if (number != null && PhoneNumberUtils.compare((String) key, number)) {
                return true;
            }
        }
        return false;
    }
}
