/*
 * Drives the login screen against the portal along each path: password login by name and by
 * mobile, missing fields and wrong credentials, a wrong secret key, pending papers, the new-device
 * SMS check, SMS code login and the static session calls. Each test registers its own uniquely
 * named account, then checks toasts, finishing screens, result codes, the cached LoginBean and the
 * keys in the account preferences.
 */
package com.aldelin.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.Portal;
import com.aldelin.sdk.R;
import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.AccountStore;
import com.flyco.dialog.widget.MaterialDialog;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LoginJobsTest extends SdkTest {

    /**
     * Reads the same preferences file AccountStore writes, so tests can check saved keys directly;
     * mode 0 is private.
     */
    private SharedPreferences store() {
        return app.getSharedPreferences(AccountStore.PREFS_NAME, 0);
    }

    @Test
    public void passwordLoginByNameAndMobileSavesSessionThatSurvivesRestart() throws Exception {
        String name = unique("li");
        String mobile = register(name, "secret1");

        LoginActivity screen = login(name, "secret1");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // getFromCache reads the saved session, showing that login persisted the user and did not
        // only keep it in memory.
        assertEquals(name, LoginBean.getFromCache().getUser().getUserName());
        assertEquals(name, store().getString("account", null));
        assertEquals("secret1", store().getString("password", null));

        // logPast ends the session but keeps the saved account, so logging in again by mobile is
        // like a restart.
        LoginBean.logPast(app);
        login(mobile, "secret1");
        assertEquals(mobile, LoginBean.getFromCache().getUser().getMobile());
    }

    @Test
    public void loginMistakesShowTheirToastsAndKeepTheScreen() throws Exception {
        String name = unique("wang");
        register(name, "secret1");
        LoginActivity screen = open(LoginActivity.class);

        // Fields are checked in order: empty name, then empty password, then the portal's
        // wrong-credentials reply.
        assertEquals("请输入用户名", toastAfter(() -> click(screen, R.id.btn_login)));
        type(screen, R.id.login_user_editText, name);
        assertEquals("请输入密码", toastAfter(() -> click(screen, R.id.btn_login)));
        type(screen, R.id.login_pwd_editText, "wrong");
        assertEquals("用户名或密码错误", toastAfter(() -> click(screen, R.id.btn_login)));
        assertFalse(screen.isFinishing());
        assertFalse(IXMSDK.isLogin());
    }

    @Test
    public void wrongSecretKeyIsRefusedAndNothingIsSaved() throws Exception {
        String name = unique("zhao");
        register(name, "secret1");
        // Initialising again with a bad key makes the portal refuse the signed request.
        IXMSDK.init(app, Portal.SOURCE_ID, "not-the-key");
        LoginActivity screen = open(LoginActivity.class);
        type(screen, R.id.login_user_editText, name);
        type(screen, R.id.login_pwd_editText, "secret1");

        assertEquals("接口认证失败，请检查应用的来源编号和密钥", toastAfter(() -> click(screen, R.id.btn_login)));
        assertFalse(IXMSDK.isLogin());
        assertNull(LoginBean.getFromCache());
        // The account reads as an empty string, not null, because the logout in startSdk leaves it
        // set to empty.
        assertEquals("", store().getString("account", null));
    }

    @Test
    public void pendingPapersLoginOffersToSupplementThem() throws Exception {
        String name = unique("chan");
        registerOtherPapers(name, "secret1");

        LoginActivity screen = login(name, "secret1");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's modify button is expected to open RegistUpdateActivity.
        clickDialogButton(dialog, "马上修改");
        assertEquals(RegistUpdateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newDeviceLoginPassesTheSmsCheckUpToLogin() throws Exception {
        String name = unique("sun");
        String mobile = register(name, "secret1");
        login(name, "secret1");
        // The first login recorded this device; logPast plus a new Android id make the next login
        // come from an unknown device.
        LoginBean.logPast(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");

        LoginActivity screen = login(name, "secret1");
        SmsVertifyHintActivity hint = openNext(screen, SmsVertifyHintActivity.class);
        // The hint must end with the mobile masked as its first three digits, four stars and its
        // last four, for example 13912345678 as 139****5678.
        assertTrue(textOf(hint, R.id.text_mobile).endsWith(mobile.substring(0, 3) + "****" + mobile.substring(7)));
        click(hint, R.id.btn_next);
        SmsVertifyActivity check = openNext(hint, SmsVertifyActivity.class);
        // Waits until the check screen has sent a code by itself and its countdown has disabled
        // the button.
        await(() -> Portal.code(mobile) != null && !check.findViewById(R.id.btn_msgcode).isEnabled());
        type(check, R.id.edit_msgcode, Portal.code(mobile));
        click(check, R.id.btn_login);
        await(check::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(mobile, store().getString("mobile", null));
        // Results are passed back by hand: the check screen gives OK to the hint, which finishes,
        // and the hint gives OK to login, which then finishes with OK.
        shadowOf(hint).receiveResult(check.getIntent(), Activity.RESULT_OK, null);
        assertTrue(hint.isFinishing());
        shadowOf(screen).receiveResult(hint.getIntent(), Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(IXMSDK.isLogin());
    }

    @Test
    public void smsCheckScreensCloseWithoutMobile() {
        // Opened without a mobile in the intent, both screens finish at once.
        assertTrue(open(SmsVertifyHintActivity.class).isFinishing());
        assertTrue(open(SmsVertifyActivity.class).isFinishing());
    }

    @Test
    public void smsLoginSendsCodeWithCountdownAndLogsIn() throws Exception {
        String mobile = register(unique("zhou"), "secret1");
        LoginActivity screen = open(LoginActivity.class);
        ((SwitchButton) screen.findViewById(R.id.btn_switch)).setChecked(true);
        // Idles one second so the work the switch posted runs before the view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_fastlogin).getVisibility());

        // Five digits fail the mobile check, so no code is sent.
        type(screen, R.id.login_user_editText, "12345");
        assertEquals("请输入正确的手机号码", toastAfter(() -> click(screen, R.id.btn_msgcode)));
        type(screen, R.id.login_user_editText, mobile);
        assertEquals("验证码已发送", toastAfter(() -> click(screen, R.id.btn_msgcode)));
        assertFalse(screen.findViewById(R.id.btn_msgcode).isEnabled());

        type(screen, R.id.edit_msgcode, Portal.code(mobile));
        click(screen, R.id.btn_login);
        await(screen::isFinishing);
        assertEquals(mobile, LoginBean.getInstance().getUser().getMobile());
    }

    @Test
    public void sessionCallsFollowLoginLogPastAndLogout() throws Exception {
        String name = unique("qian");
        register(name, "secret1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no session, checkLoggedIn returns false and starts the login screen from the host.
        assertFalse(LoginActivity.checkLoggedIn(host, 1));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        login(name, "secret1");
        assertTrue(IXMSDK.isLogin());
        assertEquals(LoginBean.getInstance().getUser().getUserId(), LoginBean.getUserId());
        assertTrue(LoginActivity.checkLoggedIn(host, 1));
        // When logged in, it starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        LoginBean.logPast(app);
        assertFalse(IXMSDK.isLogin());
        assertEquals("", LoginBean.getUserId());
        // logPast keeps the account name; logout below blanks both account and password.
        assertEquals(name, store().getString("account", null));

        login(name, "secret1");
        LoginBean.logout(app);
        assertFalse(IXMSDK.isLogin());
        assertNull(LoginBean.getFromCache());
        assertEquals("", store().getString("account", null));
        assertEquals("", store().getString("password", null));
    }
}
