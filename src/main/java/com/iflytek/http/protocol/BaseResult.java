package com.iflytek.http.protocol;

import java.io.Serializable;

/**
 * Common head of every answer: status, return code and description. "0000" is success.
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String SUCCESS = "0000";

    public String status;
    public String returnCode;
    public String returnDesc;
    /** The request type id of the request that this result answers. */
    protected int mRequestTypeId;

    public boolean requestSuccess() {
        return returnCode != null && SUCCESS.equals(returnCode.trim());
    }

    public boolean requestFailed() {
        return !requestSuccess();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public int getRequestTypeId() {
        return mRequestTypeId;
    }

    public void setRequestTypeId(int requestTypeId) {
        mRequestTypeId = requestTypeId;
    }
}
