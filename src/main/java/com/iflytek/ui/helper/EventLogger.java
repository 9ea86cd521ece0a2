package com.iflytek.ui.helper;

import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.stat.BaseStat;
import com.iflytek.utility.LogUtil;

/**
 * Records what the user does, for statistics: to the log.
 */
public class EventLogger {

    private static final EventLogger INSTANCE = new EventLogger();

    public static EventLogger getInstance() {
        return INSTANCE;
    }


    /** An event of a page (id) with an optional object and a description. */
    public void logEvent(String id, String obj, String desc) {
        LogUtil.log("EventLogger", id + " " + obj + " " + desc);
    }

    public void log(String id, String obj, String desc) {
        logEvent(id, obj, desc);
    }

    /** An operation on a ring (or on the list itself when ring is null) of a list. */
    public void logRingEvent(RingResItem ring, String locType, String objType, String objId, String objName, String opt) {
        logEvent(locType, objType + ":" + objId + ":" + objName, opt + (ring != null ? " " + ring.getId() : ""));
    }

    /** An event (id) with up to four arguments, e.g. of the quiet-hours screen. */
    public void logEvent(String id, String arg1, String arg2, String arg3, String arg4) {
        LogUtil.log("EventLogger", id + " " + arg1 + " " + arg2 + " " + arg3 + " " + arg4);
    }

    /** A statistics record. */
    public void log(BaseStat stat) {
        LogUtil.log("EventLogger", String.valueOf(stat));
    }
}
