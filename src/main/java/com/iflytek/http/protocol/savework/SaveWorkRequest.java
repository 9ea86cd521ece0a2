package com.iflytek.http.protocol.savework;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Saves a work to the user's works (command "savework", type 229), answered by a SaveWorkResult.
 * The set-colour-ring flow saves an existing work under its id (a(...)) with types "2", "2".
 */
public class SaveWorkRequest extends ProtocolRequest {

    public static final int ID = 229;

    public SaveWorkRequest(String url, String name, String workType, String ringType) {
        super("savework", ID);
        addParam("url", url);
        addParam("name", name);
        addParam("worktype", workType);
        addParam("ringtype", ringType);
    }

    /** The activity, theme and topic the work was made for, and the id of a work already made. */
    public void setWork(String actId, String themeId, String topicId, String workId) {
        addParam("actid", actId);
        addParam("themeid", themeId);
        addParam("topicid", topicId);
        addParam("workid", workId);
    }

    @Override
    public BaseResultParser getParser() {
        return new BaseResultParser() {
            @Override
            protected BaseResult createResult() {
                return new SaveWorkResult();
            }
        };
    }
}
