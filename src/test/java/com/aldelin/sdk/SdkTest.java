/*
 * Base class for Robolectric tests that drive the SDK's screens end to end. Before each test the
 * SDK is initialised with the test credentials and the session is cleared. Helpers type, click,
 * open the activities a screen started, and wait on the main looper while real replies come back
 * from the portal process. Flow helpers such as register, login and registerOtherPapers chain
 * these steps through the real screens.
 */
package com.aldelin.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.login.LoginActivity;
import com.aldelin.sdk.login.RegisterActivity;
import com.aldelin.sdk.user.AuthFirstActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.flyco.dialog.widget.MaterialDialog;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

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
        // Safe to call in every test: only the first call starts the server.
        Portal.start();
        app = RuntimeEnvironment.getApplication();
        IXMSDK.init(app, Portal.SOURCE_ID, Portal.SECRET_KEY);
        // Clears any session a previous test left, so each test starts logged out.
        LoginBean.logout(app);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms make the ten seconds. Sleeping gives background work real time, and
        // idleFor then runs what it posted to the main thread.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more, so a condition met in the last round still passes.
        assertTrue("timed out", done.call());
    }

    /** Runs the action, then waits for the next toast and returns its text. */
    protected static String toastAfter(Runnable action) throws Exception {
        // Counting before the action keeps an older toast from ending the wait.
        final int count = ShadowToast.shownToastCount();
        action.run();
        // Idles once, so toasts raised straight from the click are counted before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> ShadowToast.shownToastCount() > count);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the activity that this one started last, with its intent. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        // Consumes the recorded intent; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        // On failure the message names the intent actually started, or null.
        assertTrue("expected " + screen.getSimpleName() + " but got " + next, next != null
                && next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected static String newMobile() {
        // 139 plus eight zero-padded random digits makes 11 digits that isMobileNumber accepts;
        // for example 139 and 00004217 give 13900004217.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Fills the register screen's account rows, the code from the portal's outbox among them. */
    protected static void fillAccount(RegisterActivity screen, String mobile, String userName, String password) throws Exception {
        type(screen, R.id.user_mobile, mobile);
        // Waits for the send toast, so the portal has written the code to its outbox before
        // Portal.code reads it below.
        toastAfter(() -> click(screen, R.id.user_btn_msgcode));
        type(screen, R.id.user_name, userName);
        type(screen, R.id.user_newpassword, password);
        type(screen, R.id.user_newpassword_repeat, password);
        type(screen, R.id.user_msgcode, Portal.code(mobile));
    }

    /** Registers a mainland account through the register screen; returns its mobile. */
    protected static String register(String userName, String password) throws Exception {
        String mobile = newMobile();
        RegisterActivity screen = open(RegisterActivity.class);
        fillAccount(screen, mobile, userName, password);
        type(screen, R.id.edit_realname, "张三");
        type(screen, R.id.edit_idnumonly, "110101199001011234");
        click(screen, R.id.btn_ok);
        // The screen finishing is taken as a successful registration.
        await(screen::isFinishing);
        return mobile;
    }

    /** Passes first-level real name for the logged-in account through its screen. */
    protected static void firstLevelAuth() throws Exception {
        AuthFirstActivity screen = open(AuthFirstActivity.class);
        type(screen, R.id.edit_realname, "张三");
        type(screen, R.id.edit_idnum, "110101199001011234");
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);
    }

    /** Logs in through the login screen by name (or mobile) and password. */
    protected static LoginActivity login(String name, String password) throws Exception {
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.login_user_editText, name);
        type(screen, R.id.login_pwd_editText, password);
        click(screen, R.id.btn_login);
        // Stops on the first of three outcomes: the screen finished, a session exists, or the
        // screen started another one, such as the SMS check for a new device.
        await(() -> screen.isFinishing() || LoginBean.isLogin() || shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    /** Registers an account with other papers and three photos through the register screen; returns its mobile. */
    protected static String registerOtherPapers(String userName, String password) throws Exception {
        String mobile = newMobile();
        RegisterActivity screen = open(RegisterActivity.class);
        click(screen, R.id.btn_out);
        fillAccount(screen, mobile, userName, password);
        type(screen, R.id.edit_realname, "Chan Tai Man");
        click(screen, R.id.item_idtype);
        // Picks the third entry of the type list, index 2 counting from zero.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        type(screen, R.id.edit_idnum, "E12345678");
        for (int image : new int[]{R.id.img_id_1, R.id.img_id_2, R.id.img_id_3}) {
            pickImage(screen, image);
        }
        click(screen, R.id.btn_ok);
        // Waits for the MaterialDialog the screen shows after submitting, then confirms it; the
        // assert below expects that to finish the screen.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton(ShadowDialog.getLatestDialog(), "确认");
        assertTrue(screen.isFinishing());
        return mobile;
    }

    /** Taps the photo, picks the first image on the device in the picker, and hands the result back. */
    protected static void pickImage(Activity screen, int imageView) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes an 8 by 8 PNG into the public pictures folder, so the picker has at least one
        // image to list.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "paper.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(screen, imageView);
        // The photo click is expected to have started the picker; its intent is reused to build
        // the picker.
        Intent started = shadowOf(screen).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, started).setup().get();
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        // Feeds the picker's result code and intent back to the screen's result handling, as if
        // the picker had closed.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's button that shows this text. */
    protected static void clickDialogButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by the visible label, not by id.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no button " + text, !found.isEmpty());
        // If the text appears more than once, the first match is clicked.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String unique(String prefix) {
        // Base-36 nanoTime gives short suffixes that differ from call to call in practice, so each
        // test's account name is new.
        return prefix + Long.toString(System.nanoTime(), 36);
    }
}
