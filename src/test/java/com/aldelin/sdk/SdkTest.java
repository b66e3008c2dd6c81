package com.aldelin.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.login.LoginActivity;
import com.aldelin.sdk.login.RegisterActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Each test starts the SDK as a host would, logged out, against the stand-in portal.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    protected Application app;

    @Before
    public void startSdk() throws Exception {
        Portal.start();
        app = RuntimeEnvironment.getApplication();
        IXMSDK.init(app, Portal.SOURCE_ID, Portal.SECRET_KEY);
        LoginBean.logout(app);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Runs the action, then waits for the next toast and returns its text. */
    protected static String toastAfter(Runnable action) throws Exception {
        final int count = ShadowToast.shownToastCount();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> ShadowToast.shownToastCount() > count);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the activity that this one started last, with its intent. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + screen.getSimpleName() + " but got " + next, next != null
                && next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected static String newMobile() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers a mainland account through the register screen; returns its mobile. */
    protected static String register(String userName, String password) throws Exception {
        String mobile = newMobile();
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.user_mobile, mobile);
        toastAfter(() -> click(screen, R.id.user_btn_msgcode));
        type(screen, R.id.user_name, userName);
        type(screen, R.id.user_newpassword, password);
        type(screen, R.id.user_newpassword_repeat, password);
        type(screen, R.id.user_msgcode, Portal.code(mobile));
        type(screen, R.id.edit_realname, "张三");
        type(screen, R.id.edit_idnumonly, "110101199001011234");
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);
        return mobile;
    }

    /** Logs in through the login screen by name (or mobile) and password. */
    protected static LoginActivity login(String name, String password) throws Exception {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.login_user_editText, name);
        type(screen, R.id.login_pwd_editText, password);
        click(screen, R.id.btn_login);
        await(() -> screen.isFinishing() || LoginBean.isLogin());
        return screen;
    }

    protected static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
