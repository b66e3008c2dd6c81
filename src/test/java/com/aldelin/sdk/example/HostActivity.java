package com.aldelin.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.login.LoginActivity;

/**
 * The README's example: a host app's part, which starts the SDK and opens its login screen.
 */
public class HostActivity extends Activity {

    /**
     * Match the test portal's source id and key. They are public and mutable so a test can set
     * others before the screen starts.
     */
    public static String sourceId = "host-app";
    public static String secretKey = "host-secret";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IXMSDK.init(this, sourceId, secretKey);
        // Opens the login screen only after init, so it reads the values just stored.
        LoginActivity.startForResult(this, 1);
    }
}
