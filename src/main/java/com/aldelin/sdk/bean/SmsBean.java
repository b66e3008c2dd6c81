/*
 * Data holder that extends BasisBeanIgnorresult with an int mtAmount, an int stateCode and a
 * String stateIntro, each with a plain getter and setter. The ints read as 0 until set.
 */
package com.aldelin.sdk.bean;


public class SmsBean extends BasisBeanIgnorresult {

    private int mtAmount;
    private int stateCode;
    private String stateIntro;

    public int getMtAmount() {
        return mtAmount;
    }

    public void setMtAmount(int mtAmount) {
        this.mtAmount = mtAmount;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateIntro() {
        return stateIntro;
    }

    public void setStateIntro(String stateIntro) {
        this.stateIntro = stateIntro;
    }


}
