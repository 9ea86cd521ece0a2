package com.iflytek.ui.helper;

import com.iflytek.bli.ProtocolParams;
import com.iflytek.stat.BaseStat;
import com.iflytek.utility.LogUtil;

/**
 * Collects statistics events. This build sends them nowhere: they are logged.
 */
public class StatReporter {

    private static final StatReporter sInstance = new StatReporter();

    public static StatReporter getInstance() {
        return sInstance;
    }

    /** Events of earlier runs; none are kept beyond a process, so there is nothing to load. */
    public static void loadPending() {
    }

    /**
     * Records an event: where it happened (location, its id, name and type), on what (object id
     * and type), the action id and the position in a list.
     */
    public void reportEvent(String loc, String locId, String locName, String locType, String objId,
            String objType, String actionId, int pos, ProtocolParams params) {
        add("event loc=" + loc + "|" + locId + "|" + locName + "|" + locType + " obj=" + objId + "|" + objType
                + " action=" + actionId + " pos=" + pos);
    }

    public void report(String loc, String locId, String locName, String locType, String objId,
            String objType, String actionId, int pos, ProtocolParams params) {
        reportEvent(loc, locId, locName, locType, objId, objType, actionId, pos, params);
    }

    public void reportStat(BaseStat stat) {
        add(stat.toString());
    }

    private void add(String event) {
        LogUtil.d("StatReporter", event);
    }
}
