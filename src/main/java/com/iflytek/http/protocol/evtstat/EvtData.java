package com.iflytek.http.protocol.evtstat;

/**
 * One statistics event: what it is about (type, object id and name, the work id and name) and
 * where it happened (location type and name), with the event code (e.g. "501", a page opened).
 */
public class EvtData {

    public String mType;
    public String mLocType;
    public String mLocName;
    public String mObjId;
    public String mObjName;
    public String mWorkId;
    public String mWorkName;
    public String mEvt;

    /** An event of an activity (act) reached from a location, e.g. type "2", location "7" 消息. */
    public static EvtData createActEvent(String type, String locType, String locName, String actId,
            String actName, String workId, String workName, String evt) {
        EvtData data = new EvtData();
        data.mType = type;
        data.mLocType = locType;
        data.mLocName = locName;
        data.mObjId = actId;
        data.mObjName = actName;
        data.mWorkId = workId;
        data.mWorkName = workName;
        data.mEvt = evt;
        return data;
    }

    /** An event of an activity with no location. */
    public static EvtData createActEvent(String type, String actId, String actName, String workId,
            String workName, String evt) {
        return createActEvent(type, null, null, actId, actName, workId, workName, evt);
    }
}
