/*
 * Drives the registration, paper-supplement and password-reset screens under Robolectric by typing
 * into fields, pressing buttons and then checking toasts, started intents and the user held by
 * LoginBean. Robolectric does not pass a finished activity's result back to its caller, so where
 * one screen opens another, the test feeds the finished screen's result code and intent to the
 * caller with receiveResult. Tests that need an account make it with unique names and new mobiles,
 * so no two tests share a user. Work that completes asynchronously is waited for with await before
 * anything is asserted.
 */
package com.aldelin.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.Portal;
import com.aldelin.sdk.R;
import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.other.WebViewActivity;
import com.aldelin.sdk.utils.captcha.CaptchaGenerator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegisterJobsTest extends SdkTest {

    @Test
    public void mainlandRegisterFromLoginLogsInAndOpensRealNamePage() throws Exception {
        // Registration starts from the login screen so the register result has a caller to return
        // to, and that caller decides what opens next.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_register_btn);
        RegisterActivity screen = openNext(login, RegisterActivity.class);
        String name = unique("reg");
        fillAccount(screen, newMobile(), name, "secret1");
        type(screen, R.id.edit_realname, "李四");
        type(screen, R.id.edit_idnumonly, "110101199001011234");
        // Submitting registers the account; the screen only finishes after the request returns,
        // hence the await.
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);

        // Handing the register screen's result to the login screen is what makes the login screen
        // start the real-name web page.
        Intent result = shadowOf(screen).getResultIntent();
        shadowOf(login).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), result);
        // The web page is started while the result is processed, possibly later, so the test waits
        // for it before taking it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("中级实名认证", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith("https://"));
        // Registering also logs the new account in, so the singleton already holds the name typed
        // on the form.
        assertEquals(name, LoginBean.getInstance().getUser().getUserName());
    }

    @Test
    public void registerChecksEachFieldBeforeSending() throws Exception {
        RegisterActivity screen = open(RegisterActivity.class);
        assertEquals("请输入用户名", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.user_name, "someone");
        assertEquals("请输入手机号码", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.user_mobile, newMobile());
        assertEquals("请输入短信验证码", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.user_msgcode, "000000");
        assertEquals("请输入密码", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.user_newpassword, "secret1");
        assertEquals("请输入确认密码", toastAfter(() -> click(screen, R.id.btn_ok)));
        // A mismatched repeat password is caught before the email and real-name checks run.
        type(screen, R.id.user_newpassword_repeat, "secret2");
        assertEquals("密码不一致，请重新输入", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.user_newpassword_repeat, "secret1");
        // A malformed email is rejected, but clearing it lets validation continue, so an empty
        // email is accepted.
        type(screen, R.id.user_email, "not-an-email");
        assertEquals("请输入正确的邮箱", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.user_email, "");
        assertEquals("请输入真实姓名", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.edit_realname, "李四");
        assertEquals("请输入身份证号码", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.edit_idnumonly, "110101199001011234");
        // With every field filled, the request is sent, and the made-up SMS code is the only thing
        // rejected; the screen stays open on that error.
        assertEquals("验证码错误", toastAfter(() -> click(screen, R.id.btn_ok)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void otherPapersRegisterUploadsThreePhotosAndKeepsThePapers() throws Exception {
        String name = unique("hmt");
        registerOtherPapers(name, "secret1");

        login(name, "secret1");
        UserBean user = LoginBean.getInstance().getUser();
        assertEquals("passport", user.getCertificateType());
        assertEquals("E12345678", user.getCertificateNum());
        assertEquals(1, LoginBean.getInstance().getHmtMsgSign());
    }

    @Test
    public void otherPapersNeedNumberAndPhotos() throws Exception {
        RegisterActivity screen = open(RegisterActivity.class);
        // This button switches the form to the non-mainland layout, which asks for a certificate
        // number and photos instead of an ID number.
        click(screen, R.id.btn_out);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_nomainland).getVisibility());
        type(screen, R.id.user_name, "someone");
        type(screen, R.id.user_mobile, newMobile());
        type(screen, R.id.user_msgcode, "000000");
        type(screen, R.id.user_newpassword, "secret1");
        type(screen, R.id.user_newpassword_repeat, "secret1");
        type(screen, R.id.edit_realname, "Chan Tai Man");
        assertEquals("请填写证件号码", toastAfter(() -> click(screen, R.id.btn_ok)));
        type(screen, R.id.edit_idnum, "E12345678");
        assertEquals("请上传用户证件正面照", toastAfter(() -> click(screen, R.id.btn_ok)));
        // The picked photo is loaded asynchronously, so the test waits for the drawable before
        // pressing OK again; the complaint then moves from the front photo to the back one.
        pickImage(screen, R.id.img_id_1);
        await(() -> ((ImageView) screen.findViewById(R.id.img_id_1)).getDrawable() != null);
        assertEquals("请上传用户证件反面照", toastAfter(() -> click(screen, R.id.btn_ok)));
    }

    @Test
    public void supplementPapersUpdatesTheSavedUser() throws Exception {
        String name = unique("upd");
        String mobile = registerOtherPapers(name, "secret1");
        LoginActivity login = login(name, "secret1");
        clickDialogButton(ShadowDialog.getLatestDialog(), "马上修改");
        RegistUpdateActivity screen = openNext(login, RegistUpdateActivity.class);
        assertEquals(name, textOf(screen, R.id.user_name));
        assertEquals(mobile, textOf(screen, R.id.user_mobile));
        // A null key listener means the user-name field cannot be edited on this screen.
        assertEquals(null, ((android.widget.EditText) screen.findViewById(R.id.user_name)).getKeyListener());

        // The toast from requesting the SMS code is not checked; the code typed next is the one
        // Portal.code gives for this mobile.
        toastAfter(() -> click(screen, R.id.user_btn_msgcode));
        type(screen, R.id.user_msgcode, Portal.code(mobile));
        click(screen, R.id.item_idtype);
        // Item 0 of the certificate-type list is stored as "gapass", as the cached user shows
        // below.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        type(screen, R.id.edit_idnum, "H7654321");
        for (int image : new int[]{R.id.img_id_1, R.id.img_id_2, R.id.img_id_3}) {
            pickImage(screen, image);
        }
        click(screen, R.id.btn_ok);
        // The update finishes with a dialog, and the in-memory user changes only when the response
        // arrives, so both must hold before the cache is checked.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && LoginBean.getInstance().getUser().getCertificateNum().equals("H7654321"));
        assertEquals("gapass", LoginBean.getFromCache().getUser().getCertificateType());

        // Logging out and back in reads the user from the server again; an HmtMsgSign of 0 shows
        // the supplement was kept there.
        LoginBean.logPast(app);
        login(name, "secret1");
        assertEquals(0, LoginBean.getInstance().getHmtMsgSign());
    }

    @Test
    public void supplementPapersNeedsLogin() throws Exception {
        // A one-element array lets the lambda hand the created screen back, because a lambda
        // cannot assign a local variable.
        RegistUpdateActivity[] screen = new RegistUpdateActivity[1];
        assertEquals("用户未登录", toastAfter(() -> screen[0] = open(RegistUpdateActivity.class)));
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void forgotPasswordChecksCaptchaThenResetsAndLogsIn() throws Exception {
        String name = unique("fgt");
        String mobile = register(name, "secret1");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_forget_btn);
        ForgetPwdActivity screen = openNext(login, ForgetPwdActivity.class);
        ImageView captcha = (ImageView) screen.findViewById(R.id.img_msgcode);
        // The captcha is a bitmap drawn on the device; tapping the image must replace it with a
        // different bitmap object.
        Object first = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
        click(screen, R.id.img_msgcode);
        assertNotSame(first, ((BitmapDrawable) captcha.getDrawable()).getBitmap());

        type(screen, R.id.user_name, name);
        type(screen, R.id.user_mobile, mobile);
        // A wrong local captcha stops the SMS request and draws a new captcha, so the user has to
        // read it again.
        type(screen, R.id.edit_msgcode_local, "wrong");
        Object shown = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
        assertEquals("验证码错误，请重新填写", toastAfter(() -> click(screen, R.id.user_btn_msgcode)));
        assertNotSame(shown, ((BitmapDrawable) captcha.getDrawable()).getBitmap());

        // Reading the generator's current code gives the value the screen checks against, so the
        // SMS request goes through.
        type(screen, R.id.edit_msgcode_local, CaptchaGenerator.getInstance().getCode());
        assertEquals("验证码已发送", toastAfter(() -> click(screen, R.id.user_btn_msgcode)));
        type(screen, R.id.user_msgcode, Portal.code(mobile));
        type(screen, R.id.user_newpassword, "newpass2");
        type(screen, R.id.user_newpassword_repeat, "newpass2");
        click(screen, R.id.btn_ok);
        await(screen::isFinishing);

        // The reset screen's result is passed back by hand; the login screen then finishes with
        // RESULT_OK, and the user is logged in and cached.
        shadowOf(login).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(IXMSDK.isLogin());
        assertNotNull(LoginBean.getFromCache());
    }
}
