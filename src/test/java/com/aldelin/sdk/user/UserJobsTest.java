/*
 * Covers a signed-in user's account screens: first-level real-name auth, the safety settings
 * overview, the user info refresh, password, mobile and email changes, security questions, the
 * face info check, and the host theme colour. Most tests start with loggedIn, which registers a
 * new account and keeps its name and registration mobile in fields for later checks. After a
 * change, the tests read LoginBean.getFromCache to confirm the saved copy was updated, not only
 * the in-memory user. The password test also logs out and back in to show the server kept the
 * change.
 */
package com.aldelin.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.Portal;
import com.aldelin.sdk.R;
import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.login.LoginActivity;
import com.aldelin.sdk.login.facecert.FaceCertChooseActivity;
import com.aldelin.sdk.other.WebViewActivity;
import com.aldelin.sdk.utils.AccountStore;
import com.flyco.dialog.widget.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserJobsTest extends SdkTest {

    /**
     * Set by loggedIn; mobile is the value register returned for the new account.
     */
    private String name;
    private String mobile;

    private void loggedIn() throws Exception {
        name = unique("user");
        mobile = register(name, "secret1");
        login(name, "secret1");
    }


    @Test
    public void firstLevelRealNameRefreshesTheSavedUser() throws Exception {
        loggedIn();
        AuthFirstActivity screen = open(AuthFirstActivity.class);
        assertEquals(name, textOf(screen, R.id.edit_user));
        // The real name is checked before the ID number, and no request is sent while either is
        // missing, so the status stays at AUTH_STATUS_NOT.
        assertEquals("请输入真实姓名", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.edit_realname, "张三");
        assertEquals("请填写证件号码", toastAfter(() -> click(screen, R.id.btn_ok)));
        assertEquals(UserBean.AUTH_STATUS_NOT, LoginBean.getInstance().getUser().getRealNameStatus());

        type(screen, R.id.edit_idnum, "110101199001011234");
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(UserBean.AUTH_STATUS_FIRST, LoginBean.getFromCache().getUser().getRealNameStatus());
    }

    @Test
    public void safeSettingsShowLevelsAndOpenEachFlow() throws Exception {
        loggedIn();
        SafeSettingActivity screen = open(SafeSettingActivity.class);
        // The statuses are loaded asynchronously, so the test waits for the face-cert label before
        // reading the others.
        await(() -> textOf(screen, R.id.safe_facecert_text).equals("未认证"));
        assertEquals("未认证", textOf(screen, R.id.safe_auther_first_text));
        click(screen, R.id.safe_item_auther_first);
        Intent auth = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthFirstActivity.class.getName(), auth.getComponent().getClassName());

        // Completing auth outside the screen and then passing back RESULT_OK is what makes the
        // screen reload and show the first level as done.
        firstLevelAuth();
        shadowOf(screen).receiveResult(auth, Activity.RESULT_OK, null);
        await(() -> textOf(screen, R.id.safe_auther_first_text).equals("已认证"));
        assertEquals("未认证", textOf(screen, R.id.safe_auther_normal_text));
        click(screen, R.id.safe_item_auther_normal);
        assertEquals(WebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.safe_item_facecert);
        assertEquals(FaceCertChooseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoReplacesCachedUserWithTheServers() throws Exception {
        loggedIn();
        // The cached mobile is changed to a wrong value; opening user info must replace it with
        // the server's value, both on screen and in the cache.
        LoginBean.getInstance().getUser().setMobile("13000000000");
        LoginBean.getInstance().save();

        UserInfoActivity screen = open(UserInfoActivity.class);
        await(() -> textOf(screen, R.id.user_mobile).equals(mobile));
        assertEquals(name, textOf(screen, R.id.user_name));
        assertEquals(mobile, LoginBean.getFromCache().getUser().getMobile());
    }

    @Test
    public void changePasswordTakesOnlyTheNewOne() throws Exception {
        loggedIn();
        ModifyPwdActivity screen = open(ModifyPwdActivity.class);
        type(screen, R.id.user_password, "secret1");
        type(screen, R.id.user_newpassword, "newpass1");
        type(screen, R.id.user_newpassword_repeat, "newpass2");
        // A mismatch clears both new-password fields but keeps the current password, so only the
        // new pair has to be typed again.
        assertEquals("新密码 不一致，请重新输入新密码", toastAfter(() -> click(screen, R.id.btn_ok)));
        assertEquals("", textOf(screen, R.id.user_newpassword));
        assertEquals("", textOf(screen, R.id.user_newpassword_repeat));

        type(screen, R.id.user_newpassword, "newpass1");
        type(screen, R.id.user_newpassword_repeat, "newpass1");
        assertEquals("密码修改成功", toastAfter(() -> click(screen, R.id.btn_ok)));
        assertTrue(screen.isFinishing());

        // After logging out, the old password is refused and the new one logs in, so the change
        // reached the server.
        LoginBean.logPast(app);
        LoginActivity old = open(LoginActivity.class);
        type(old, R.id.login_user_editText, name);
        type(old, R.id.login_pwd_editText, "secret1");
        assertEquals("用户名或密码错误", toastAfter(() -> click(old, R.id.btn_login)));
        assertTrue(login(name, "newpass1").isFinishing());
    }

    @Test
    public void changeMobileAndEmailUpdateSavedUserAndAccount() throws Exception {
        loggedIn();
        String newMobile = newMobile();
        ModifyMobileActivity screen = open(ModifyMobileActivity.class);
        // A three-digit number fails the format check before any code is requested.
        type(screen, R.id.edit_mobile, "123");
        assertEquals("请输入正确的手机号码", toastAfter(() -> click(screen, R.id.text_msgcode)));
        type(screen, R.id.edit_mobile, newMobile);
        assertEquals("验证码已发送", toastAfter(() -> click(screen, R.id.text_msgcode)));
        type(screen, R.id.edit_msgcode, Portal.code(newMobile));
        type(screen, R.id.edit_password, "secret1");
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);
        assertEquals(newMobile, LoginBean.getFromCache().getUser().getMobile());
        // The stored login account under AccountStore's prefs follows the new mobile, so the next
        // login uses it.
        assertEquals(newMobile, app.getSharedPreferences(AccountStore.PREFS_NAME, 0).getString("account", null));

        // The TYPE_EMAIL extra reuses the same screen for email; masking with TYPE_MASK_CLASS
        // ignores variation flags and leaves only the text input class.
        ModifyMobileActivity email = open(ModifyMobileActivity.class, new Intent().putExtra("type", ModifyMobileActivity.TYPE_EMAIL));
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) email.findViewById(R.id.edit_mobile)).getInputType() & InputType.TYPE_MASK_CLASS);
        type(email, R.id.edit_mobile, "nobody");
        assertEquals("请输入正确的邮箱", toastAfter(() -> click(email, R.id.text_msgcode)));
        type(email, R.id.edit_mobile, name + "@mail.example");
        toastAfter(() -> click(email, R.id.text_msgcode));
        type(email, R.id.edit_msgcode, Portal.code(name + "@mail.example"));
        type(email, R.id.edit_password, "secret1");
        click(email, R.id.btn_ok);
        await(email::isFinishing);
        assertEquals(name + "@mail.example", LoginBean.getFromCache().getUser().getEmail());
    }

    @Test
    public void securityQuestionsLeaveOutOtherChoicesAndAreSaved() throws Exception {
        loggedIn();
        QuestionActivity screen = open(QuestionActivity.class);
        assertEquals("请选择第一个问题", toastAfter(() -> click(screen, R.id.btn_ok)));
        // Each picker leaves out questions already taken by earlier rows, so the lists hold 10, 9
        // and 8 entries; item 0 is picked every time.
        for (int row = 0; row < 3; row++) {
            click(screen, new int[]{R.id.view_question_1, R.id.view_question_2, R.id.view_question_3}[row]);
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView options = picker.getListView();
            assertEquals(10 - row, options.getAdapter().getCount());
            shadowOf(picker).clickOnItem(0);
            if (row == 0) {
                // Once the first question is chosen, the next missing item is its answer.
                assertEquals("请填写第一个问题的答案", toastAfter(() -> click(screen, R.id.btn_ok)));
            }
        }
        // Taking item 0 from each shrinking list decides which question text ends up on the third
        // row.
        assertEquals("您配偶的姓名是？", textOf(screen, R.id.text_question_3));
        type(screen, R.id.edit_anwser_1, "a");
        type(screen, R.id.edit_anwser_2, "b");
        type(screen, R.id.edit_anwser_3, "c");
        assertEquals("修改成功", toastAfter(() -> click(screen, R.id.btn_ok)));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void faceInfoCheckStartsFaceCertificationAndShowsItsResult() throws Exception {
        loggedIn();
        FaceInfoeditActivity screen = open(FaceInfoeditActivity.class);
        // The ID number is filled in from the logged-in user; the bank card number is the first
        // thing the screen asks for.
        assertEquals("110101199001011234", textOf(screen, R.id.edit_idnum));
        assertEquals("请输入银联卡号", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.edit_banknum, "6222020000000000");
        click(screen, R.id.btn_ok);
        Intent cert = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceCertChooseActivity.class.getName(), cert.getComponent().getClassName());

        // A cancelled certification only toasts; a passing one shows a confirm dialog whose button
        // closes the screen.
        assertEquals("认证失败", toastAfter(() -> shadowOf(screen).receiveResult(cert, Activity.RESULT_CANCELED, null)));
        shadowOf(screen).receiveResult(cert, Activity.RESULT_OK, null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clickDialogButton(dialog, "确认");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hostThemeColourReachesButtonsTitleAndStatusBar() throws Exception {
        // init is called with the colour as a hex string; the same string parsed by Color gives
        // the int every check compares with.
        IXMSDK.init(app, Portal.SOURCE_ID, Portal.SECRET_KEY, "#4CAF50");
        int green = Color.parseColor("#4CAF50");
        LoginActivity login = open(LoginActivity.class);
        assertEquals(green, ((GradientDrawable) login.findViewById(R.id.btn_login).getBackground()).getColor().getDefaultColor());
        loggedIn();
        // The login screen opened before login and a settings screen opened after it must both use
        // the colour for the title bar and the status bar.
        for (Activity screen : new Activity[] {login, open(SafeSettingActivity.class)}) {
            assertEquals(green, ((ColorDrawable) screen.findViewById(R.id.base_title_view).getBackground()).getColor());
            assertEquals(green, screen.getWindow().getStatusBarColor());
        }
    }
}
