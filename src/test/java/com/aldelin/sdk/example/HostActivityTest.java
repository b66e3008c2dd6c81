/*
 * Runs the README host example end to end. Building HostActivity initialises the SDK and starts
 * the login screen, which is then opened from that intent. The test checks the switch, the
 * register prompt and the theme colour on the login button and title bar.
 */
package com.aldelin.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.aldelin.sdk.R;
import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.login.LoginActivity;
import com.aldelin.sdk.utils.AccountStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HostActivityTest extends SdkTest {

    @Test
    public void hostStartsSdkAndOpensLoginWithThemeColour() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        LoginActivity login = openNext(host, LoginActivity.class);

        assertNotNull(login.findViewById(R.id.btn_switch));
        assertEquals("没有账号？去注册", ((TextView) login.findViewById(R.id.login_register_text)).getText().toString());
        // init got no colour here, so the default is the expected colour.
        int theme = Color.parseColor(AccountStore.DEFAULT_THEME_COLOR);
        GradientDrawable button = (GradientDrawable) login.findViewById(R.id.btn_login).getBackground();
        assertEquals(theme, button.getColor().getDefaultColor());
        assertEquals(theme, ((ColorDrawable) login.findViewById(R.id.base_title_view).getBackground()).getColor());
    }
}
