package com.aldelin.sdk.utils.http;

import com.aldelin.sdk.bean.BasisBean;

/**
 * The envelope of every answer, read before resultData is parsed into the caller's class.
 */
public class MyBaseBean extends BasisBean {

    /**
     * Each serializable class carries its own fixed id.
     */
    private static final long serialVersionUID = 1L;
}
