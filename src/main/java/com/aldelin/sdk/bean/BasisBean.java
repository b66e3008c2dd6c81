/*
 * Holds the envelope fields of a portal reply. isCodeOk is the one success test to make before
 * reading resultData. Serializable lets a reply go through Java object serialization.
 */
package com.aldelin.sdk.bean;

import java.io.Serializable;

/**
 * The portal's answer: statusCode (CODE_OK on success), resultData (the message, or the bean's
 * JSON) and api_time.
 */
public class BasisBean implements Serializable {

    /**
     * Pinned so that changing members does not give a new computed id, which would make copies
     * written earlier fail to read back.
     */
    private static final long serialVersionUID = 1L;

    public static final int CODE_OK = 200;

    private int statusCode;
    private String statusInfo;
    private String resultData;
    private String api_time;

    public boolean isCodeOk() {
        // Only exactly 200 passes; 201 or any other code counts as failure.
        return statusCode == CODE_OK;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getApi_time() {
        return api_time;
    }

    public void setApi_time(String api_time) {
        this.api_time = api_time;
    }
}
