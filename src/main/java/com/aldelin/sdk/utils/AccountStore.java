/*
 * Wraps one private SharedPreferences file named by PREFS_NAME. Each setter writes a single key
 * with apply, and the getters fall back to defaults for keys never written. Every instance reads
 * and writes that same file, so any number of them may be created.
 */
package com.aldelin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps between runs: the theme colour, the host's API source id and secret key, and
 * the logged-in account.
 */
public class AccountStore {

    public static final String PREFS_NAME = "ixmsdk_account";
    /**
     * Used by the three-argument init, and returned whenever no colour was ever saved.
     */
    public static final String DEFAULT_THEME_COLOR = "#1E88E5";

    private final SharedPreferences prefs;

    public AccountStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getThemeColor() {
        return prefs.getString("themeColor", DEFAULT_THEME_COLOR);
    }

    public void setThemeColor(String themeColor) {
        // apply updates the in-memory copy at once and writes to disk later, so a getter called
        // right after already sees the new value.
        prefs.edit().putString("themeColor", themeColor).apply();
    }

    public String getSourceId() {
        // Returns an empty string, not null, until init has stored an id; the secret key below
        // behaves the same way.
        return prefs.getString("sourceId", "");
    }

    public void setSourceId(String sourceId) {
        prefs.edit().putString("sourceId", sourceId).apply();
    }

    public String getSecretKey() {
        return prefs.getString("secretKey", "");
    }

    public void setSecretKey(String secretKey) {
        prefs.edit().putString("secretKey", secretKey).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public void setAccount(String account) {
        prefs.edit().putString("account", account).apply();
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    public void setSessionToken(String token) {
        prefs.edit().putString("sessionToken", token).apply();
    }

    public void saveMobile(String mobile) {
        prefs.edit().putString("mobile", mobile).apply();
    }
}
