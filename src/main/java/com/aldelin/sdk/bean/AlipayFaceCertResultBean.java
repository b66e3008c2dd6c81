/*
 * Data holder with three fields, biz_no, passed and failed_reason, each read and written through a
 * matching getter and setter.
 */
package com.aldelin.sdk.bean;

public class AlipayFaceCertResultBean extends BasisBean {

    private static final long serialVersionUID = 3L;

    private String biz_no;

    private String failed_reason;

    /**
     * Reads false until it is set.
     */
    private boolean passed;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getFailed_reason() {
        return failed_reason;
    }

    public void setFailed_reason(String failed_reason) {
        this.failed_reason = failed_reason;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }
}
