/*
 * Checks form input: the mobile and e-mail patterns must match the whole string, null fails both,
 * and isEmpty covers null and "".
 */
package com.aldelin.sdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class EmailValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
