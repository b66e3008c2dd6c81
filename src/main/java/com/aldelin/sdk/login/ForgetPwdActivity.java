/*
 * Resets a forgotten password in up to three network steps, all routed through one listener by
 * request code. A locally drawn captcha must match before an SMS code is requested (11). The form
 * then posts the new password with that SMS code (12). On success it either returns the name and
 * password to the caller or, when opened from login, signs in with them (13) and saves the session
 * and credentials. The userName and password fields carry values from submitNewPassword into the
 * later steps, and every request dismisses the progress indicator in onFinish.
 */
package com.aldelin.sdk.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.MsgCodeCountdown;
import com.aldelin.sdk.utils.captcha.CaptchaGenerator;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

import java.util.Random;

public class ForgetPwdActivity extends BasisActivity {
    /**
     * Filled by findViewById in bindViews, not by annotation, so they stay null until bindViews
     * runs after setContentView.
     */
    EditText userNameInput, newPasswordInput, repeatPasswordInput, msgCodeInput, mobileInput;
    @BindView(R.id.edit_msgcode_local)
    EditText edit_msgcode_local;
    @BindView(R.id.user_btn_msgcode)
    TextView user_btn_msgcode;
    @BindView(R.id.img_msgcode)
    ImageView img_msgcode;

    /**
     * Set only by submitNewPassword and read later by submitLogin, onLoginSucceeded and the result
     * intent; getForgetPwdSms uses its own local copy and leaves this field untouched.
     */
    String userName;
    String password;
    /**
     * Read from the "login" intent extra, defaulting to false; when true, a successful reset logs
     * in directly instead of handing the credentials back.
     */
    boolean fromLogin = false;

    /**
     * Builds a string of numberOfCyphers digits, each picked independently from 0 to 9; a count of
     * 4 gives something like "3071", and zero or a negative count gives an empty string.
     */
    public static String generateNumericCode(int numberOfCyphers) {
        String easyChars = "0123456789";

        StringBuffer randomStr = new StringBuffer();
        Random rnd = new Random();

        for (int i = 0; i < numberOfCyphers; i++) {
            randomStr.append(easyChars.charAt(rnd.nextInt(easyChars.length())));
        }
        return randomStr.toString();
    }

    // 60 秒后刷新图形验证码
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Runs after each successful SMS request; redrawing the captcha also replaces the code
            // that the next SMS request must match.
            resetMsgCode();
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        fromLogin = getIntent().getBooleanExtra("login", false);

        // Draws the first captcha; this dereferences img_msgcode, so the annotated views must
        // already be bound by this point.
        resetMsgCode();
    }

    @Override
    public void initViews() {
        super.initViews();

        setContentView(R.layout.ixmsdk_login_forgetpwd_activity);

        setTitleLeftButton(null);
        setTitle("忘记密码");

        // Must follow setContentView, otherwise findViewById finds nothing and the input fields
        // stay null.
        bindViews();
    }

    void bindViews() {
        userNameInput = findViewById(R.id.user_name);
        newPasswordInput = findViewById(R.id.user_newpassword);
        repeatPasswordInput = findViewById(R.id.user_newpassword_repeat);
        msgCodeInput = findViewById(R.id.user_msgcode);
        mobileInput = findViewById(R.id.user_mobile);
    }

    /**
     * Last step of the login path: persists the login result, stores the account name and new
     * password, and closes with RESULT_OK but no data intent, unlike the path that returns
     * credentials.
     */
    protected void onLoginSucceeded(LoginBean result) {
        result.save();

        AccountStore accountStore = new AccountStore(this);
        accountStore.setAccount(userName);
        accountStore.setPassword(password);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Logs in with the credentials just reset, taken from the fields set by submitNewPassword; the
     * response comes back to the listener as request 13.
     */
    void submitLogin() {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        params.put("device", LoginBean.getDeviceParams(mContext));

        showLoading();
        HttpRestClient.post(ApiConstants.loginUrl, params, responseListener, 13, LoginBean.class);
    }

    /**
     * 确定提交
     */
    @OnClick(R.id.btn_ok)
    void submitNewPassword() {
        userName = userNameInput.getText().toString().trim();
        password = newPasswordInput.getText().toString().trim();
        String password2 = repeatPasswordInput.getText().toString().trim();
        String code = msgCodeInput.getText().toString().trim();

        // Checks run in form order and stop at the first empty or mismatched field, so only one
        // message shows; the mobile number is checked here but not sent with this request.
        if (0 == userName.length()) {
            showToast(R.string.ixmsdk_user_user_empty);
            return;
        } else if (0 == mobileInput.getText().toString().trim().length()) {
            showToast("请输入手机号码");
            return;
        } else if (0 == code.length()) {
            showToast("请输入短信验证码");
            return;
        } else if (0 == password.length()) {
            showToast(R.string.ixmsdk_user_password_empty);
            return;
        } else if (0 == password2.length()) {
            showToast("请输入确认密码");
            return;
        } else if (!password.equals(password2)) {
            showToast("密码不一致，请重新输入");
            return;
        }
        showLoading();

        // Sent as request 12, with the reply parsed as BasisBean.
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("newpassword", password);
        params.put("repassword", password);
        params.put("code", code);
        showLoading();
        HttpRestClient.post(ApiConstants.findPasswordUrl, params, responseListener, 12, BasisBean.class);
    }

    @OnClick(R.id.user_btn_msgcode)
    void getForgetPwdSms() {
        String phone = mobileInput.getText().toString().trim();
        String userName = userNameInput.getText().toString().trim();
        String imageCode = edit_msgcode_local.getText().toString().trim();

        // Empty name and phone are reported before the captcha is checked, and a wrong captcha
        // redraws the image, so the next attempt must match the new code.
        if (0 == userName.length()) {
            showToast(R.string.ixmsdk_user_user_empty);
            return;
        } else if (0 == phone.length()) {
            showToast("请输入手机号码");
            return;
        } else if (!imageCode.equals(CaptchaGenerator.getInstance().getCode())) {
            showToast("验证码错误，请重新填写");
            resetMsgCode();
            return;
        } else {
            showLoading();

            RequestParams params = new RequestParams();
            params.put("userName", userName);
            params.put("mobile", phone);
            params.put("confirmType", "999");
            showLoading();
            HttpRestClient.post(ApiConstants.smsUrl, params, responseListener, 11, BasisBean.class);
        }
    }

    @OnClick({R.id.img_msgcode})
    void resetMsgCode() {
        // Generates a fresh captcha bitmap, replacing the code held by CaptchaGenerator that
        // getForgetPwdSms compares against.
        img_msgcode.setImageBitmap(CaptchaGenerator.getInstance().generate());
    }

    MyHttpListener responseListener = new MyHttpListener() {
        @Override
        public void onFinish(int requestCode) {
            // Runs for every request code, so each showLoading is matched here whatever the
            // outcome.
            dismissProgress();
        }

        @Override
        public void onSuccess(int requestCode, Object result) {
            switch (requestCode) {
                case 11: {
                    BasisBean response = (BasisBean) result;
                    showToast(response.getResultData());
                    // Starts the SMS button countdown and the 60-second captcha refresh timer
                    // together.
                    new MsgCodeCountdown(user_btn_msgcode).start();
                    countDownTimer.start();
                }
                break;
                case 12: {
                    // The login path returns before the toast and result intent, so the caller's
                    // result comes from onLoginSucceeded instead.
                    if (fromLogin) {
                        submitLogin();
                        return;
                    }
                    BasisBean response = (BasisBean) result;
                    showToast(response.getResultData());
                    // Hands the new credentials back under the "name" and "pass" extras for the
                    // caller to read.
                    Intent data = new Intent();
                    data.putExtra("name", userName);
                    data.putExtra("pass", password);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
                case 13: {
                    LoginBean bean = (LoginBean) result;
                    onLoginSucceeded(bean);
                }
                break;
            }
        }
    };
}
