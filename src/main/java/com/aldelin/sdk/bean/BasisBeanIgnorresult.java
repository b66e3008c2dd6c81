/*
 * Adds no members, so subclasses extend BasisBean through it unchanged.
 */
package com.aldelin.sdk.bean;

public class BasisBeanIgnorresult extends BasisBean {


}
