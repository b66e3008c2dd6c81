/*
 * Runs the login screen, where the user signs in with a user name and password or, when the switch
 * is on, with a mobile number and an SMS code. Both modes post under HTTP request code 12, so the
 * shared listener sends either reply to onLoginSuccess or to the status-code handling in
 * onFailure. After a login the screen finishes with RESULT_OK, opens a real-name verification
 * page, or prompts the user to update account details. Registration and password recovery return
 * credentials through onActivityResult, which fills the fields and logs in again. userName,
 * password, realNameRequired and fastLoginMode carry state between these steps.
 */
package com.aldelin.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.other.WebViewActivity;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.EmailValidator;
import com.aldelin.sdk.utils.MsgCodeCountdown;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;
import com.suke.widget.SwitchButton;

/**
 * Callers that need to know about a login should open the screen with startForResult or
 * checkLoggedIn, since RESULT_OK is the only signal sent back.
 */
public class LoginActivity extends BasisActivity {


    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Opens the screen without a result, so the caller gets no notice when the login ends.
     */
    public static void start2(Context context){

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    EditText     userNameEdit;
    EditText     passwordEdit;
    @BindView(R.id.edit_msgcode)
    EditText     edit_msgcode;
    TextView     forgetPwdText;
    TextView     registerText;
    @BindView(R.id.btn_switch)
    SwitchButton btn_switch;
    @BindView(R.id.btn_msgcode)
    TextView     btn_msgcode;
    @BindView(R.id.btn_in)
    TextView     btn_in;
    @BindView(R.id.btn_out)
    TextView     btn_out;

    /**
     * userName and password hold the values last read in doLogin, and onLoginSuccess stores them;
     * a fast login leaves password as it was, so it may be null or left over from an earlier
     * attempt.
     */
    String  userName;
    String  password;
    int     retryCount         = 0;
    /**
     * Set only after a successful registration; it makes onLoginSuccess open the real-name page
     * instead of finishing.
     */
    boolean realNameRequired   = false;
    /**
     * Parsed from the tag of btn_in or btn_out; 1 gives btn_out the filled, disabled look and any
     * other value gives it to btn_in.
     */
    int     loginTypeIndex     = 0;
    /**
     * Mirrors btn_switch and decides which form refreshLoginViews shows and which endpoint doLogin
     * posts to.
     */
    boolean fastLoginMode = false;//快速登录模式

    /**
     * Both modes share the user field, so only its hint changes while one form is shown and the
     * other hidden.
     */
    private void refreshLoginViews(){
        if (fastLoginMode){
            findViewById(R.id.view_nomallogin).setVisibility(View.GONE);
            findViewById(R.id.view_fastlogin).setVisibility(View.VISIBLE);
            userNameEdit.setHint("手机号码");
        } else {
            findViewById(R.id.view_nomallogin).setVisibility(View.VISIBLE);
            findViewById(R.id.view_fastlogin).setVisibility(View.GONE);
            userNameEdit.setHint("手机号码/用户名");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These lookups need the layout that initViews sets; updateTypeButtons and the switch
        // listener also use fields filled by the binding class, so binding must come first too.
        userNameEdit = findViewById(R.id.login_user_editText);
        passwordEdit = findViewById(R.id.login_pwd_editText);

        forgetPwdText = findViewById(R.id.login_forget_pwd_text);
        registerText = findViewById(R.id.login_register_text);
        registerText.setText(Html.fromHtml("<u>没有账号？去注册</u>"));
        forgetPwdText.setText(Html.fromHtml("<u>忘记密码？</u>"));

        // Draws the initial state (index 0, password login) before any input arrives.
        updateTypeButtons();
        refreshLoginViews();
        btn_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                fastLoginMode = isChecked;
                refreshLoginViews();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();

        setContentView(R.layout.ixmsdk_login_activity);
        setTitle("登录");

        setTitleLeftButton(null);

    }


    @OnClick(R.id.login_forget_btn)
    void forgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        // The recovered name and password come back in onActivityResult under case 13.
        startActivityForResult(intent, 13);
    }

    protected void onLoginSuccess(LoginBean loginBean) {
        // Set first so every later exit, including the dialog's cancel and the return from the
        // update screen, still reports RESULT_OK.
        setResult(RESULT_OK);//登录成功
        loginBean.save();


        AccountStore accountStore = new AccountStore(this);
        accountStore.setAccount(userName);
        // A fast login never reads the password field, so the check skips storing a null or empty
        // password.
        if (!TextUtils.isEmpty(password))
            accountStore.setPassword(password);

        if (realNameRequired){//必须要实名
          // The page comes back under request code 12, and onActivityResult then finishes with
          // RESULT_OK whatever the page returned.
          WebViewActivity.toWebView(LoginActivity.this,
                  "https://center.example/dis/console/normalRealnameChoose?userId="+LoginBean.getInstance().getUser().getUserId(),"中级实名认证",12);
        } else if(loginBean.getHmtMsgSign() == 1) {
            setResult(RESULT_OK);//登录成功
            // Confirming opens RegistUpdateActivity, whose return under updateRequestCode closes
            // this screen; cancelling closes it directly.
            final MaterialDialog dialog = new MaterialDialog(mContext);
            dialog.content(loginBean.getMessage())
                    .btnNum(2)
                    .btnText("马上修改", "取消")
                    .setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    Intent intent = new Intent(mContext,RegistUpdateActivity.class);
                                    startActivityForResult(intent,updateRequestCode);
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    finish();
                                }
                            });
            dialog.show();
        } else {
            finishWithOk();

        }
    }

    /**
     * Final with a literal initializer, so it is a constant and can serve as a case label in
     * onActivityResult; the other request-code fields work the same way.
     */
    private final int registerRequestCode = 11;

    @OnClick(R.id.login_register_btn)
    void regist() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, registerRequestCode);
    }

    @OnClick(R.id.btn_msgcode)
    void getMsgCode() {
        // A code is requested only for a well-formed mobile number; empty input and an invalid
        // number each show their own toast.
        String user = userNameEdit.getText().toString().trim();
        String msgType = "8";
        if (user.length() == 0) {
            showToast("请输入手机号码");
        } else if (!EmailValidator.isMobileNumber(user)) {
            showToast(R.string.ixmsdk_user_mobile_error);
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", user);
            params.put("confirmType", msgType);
            showLoading();
            // msgCodeRequestCode sends the reply to the msgCodeRequestCode branch of onSuccess,
            // which starts the resend countdown.
            HttpRestClient.post(ApiConstants.smsUrl, params, httpListener, msgCodeRequestCode, BasisBean.class);
        }

    }

    /**
     * HTTP request codes and activity request codes are matched in separate callbacks, so this
     * value equalling the forget-password activity code 13 does not clash.
     */
    private final int msgCodeRequestCode = 13;
    private final int updateRequestCode = 15;

    @OnClick(R.id.btn_login)
    void login() {
        doLogin();
    }

    @OnClick({R.id.btn_in, R.id.btn_out})
    void onTypeBtnClick(View view) {
        // The tag must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        String tag = (String) view.getTag();
        loginTypeIndex = Integer.valueOf(tag);
        updateTypeButtons();

    }

    /**
     * Builds a filled background and a 3-pixel outline, both in the stored theme color; the
     * selected button gets the fill and is disabled so it cannot be picked again.
     */
    private void updateTypeButtons() {
        AccountStore store = new AccountStore(mContext);
        int primaryColor = Color.parseColor(store.getThemeColor());
        int fillColor = Color.parseColor(store.getThemeColor());

        GradientDrawable fill = new GradientDrawable();
        fill.setColor(fillColor);

        GradientDrawable stroke = new GradientDrawable();
        stroke.setColor(mContext.getResources().getColor(R.color.ixmsdk_transparent));
        stroke.setStroke(3, primaryColor);

        int roundCorner = 15;
        float squareCorner = 0;
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left; normal rounds
        // the left corners by 15 px and reverse the right ones, and btn_in always gets normal and
        // btn_out reverse, so the pair forms one pill with btn_in on the left.
        float[] normal = {roundCorner, roundCorner, squareCorner, squareCorner, squareCorner, squareCorner, roundCorner, roundCorner};
        float[] reverse = {squareCorner, squareCorner, roundCorner, roundCorner, roundCorner, roundCorner, squareCorner, squareCorner};
        // Index 1 selects btn_out, which gets the fill and white text, while btn_in gets the
        // outline and theme-colored text; the else branch swaps these roles.
        if (loginTypeIndex == 1) {
            btn_out.setEnabled(false);
            btn_in.setEnabled(true);

            stroke.setCornerRadii(normal);
            btn_in.setBackgroundDrawable(stroke);

            fill.setCornerRadii(reverse);
            btn_out.setBackgroundDrawable(fill);

            btn_out.setTextColor(Color.WHITE);

            btn_in.setTextColor(Color.parseColor(store.getThemeColor()));

        } else {
            btn_out.setEnabled(true);
            btn_in.setEnabled(false);

            stroke.setCornerRadii(reverse);
            btn_out.setBackgroundDrawable(stroke);

            fill.setCornerRadii(normal);
            btn_in.setBackgroundDrawable(fill);

            btn_in.setTextColor(Color.WHITE);
            btn_out.setTextColor(Color.parseColor(store.getThemeColor()));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case registerRequestCode://注册成功
                if (resultCode == RESULT_OK){
                    // Registration returns the new credentials; because realNameRequired is set,
                    // the automatic login below continues to real-name verification.
                    String name = data.getStringExtra("name");
                    String pass = data.getStringExtra("pass");
                    realNameRequired = true;
                    userNameEdit.setText(name);
                    passwordEdit.setText(pass);
                    doLogin();
                }
                break;
            // Finishes with RESULT_OK whatever resultCode is.
            case 12://实名认证页面返回
                finishWithOk();
                break;
            case 13://忘记密码
                if (resultCode == RESULT_OK) {
                    String user = data.getStringExtra("name");
                    String pass = data.getStringExtra("pass");
                    userNameEdit.setText(user);
                    passwordEdit.setText(pass);
                    doLogin();

                }
                break;
            case updateRequestCode://修改密码
                finish();
                break;

            // Only a successful device verification closes this screen and passes RESULT_OK on;
            // any other result leaves the user here.
            case smsVerifyRequestCode:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
                break;

        }
    }


    /**
     * 带结果关闭
     */
    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns true when already logged in; otherwise it opens this screen for a result and returns
     * false, so the caller must act on the later result.
     */
    public static boolean checkLoggedIn(Activity activity, int requestCode) {
        boolean flag = false;
        if (!IXMSDK.isLogin()) {
            LoginActivity.startForResult(activity, requestCode);
        } else {
            flag = true;
        }
        return flag;
    }

    void doLogin() {
        //登录
        userName = userNameEdit.getText().toString().trim();
        // Checked in both modes, since the same field holds the user name or the mobile number.
        if (TextUtils.isEmpty(userName)) {
            showToast(R.string.ixmsdk_user_user_empty);
            return;
        }

        if (fastLoginMode){
            //参数 mobile verifyCode
            String code = edit_msgcode.getText().toString();
            RequestParams params = new RequestParams();
            params.put("mobile", userName);
            params.put("verifyCode", code);
            params.put("device", LoginBean.getDeviceParams(mContext));
            showLoading();
            // Both branches post under request code 12, so the listener handles them the same way.
            HttpRestClient.post(ApiConstants.fastLoginUrl, params, httpListener, 12, LoginBean.class);
        } else {

            password = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.ixmsdk_user_password_empty);
                return;
            }

            RequestParams params = new RequestParams();
            params.put("userName", userName);
            params.put("password", password);
            params.put("device", LoginBean.getDeviceParams(mContext));
            showLoading();
            HttpRestClient.post(ApiConstants.loginUrl, params, httpListener, 12, LoginBean.class);
        }

    }

    /**
     * One listener serves every request on this screen; the requestCode given to
     * HttpRestClient.post picks the branch.
     */
    MyHttpListener httpListener = new MyHttpListener() {
        @Override
        public void onFinish(int requestCode) {
            dismissProgress();
        }

        @Override
        public void onFailure(int requestCode, Object error) {
            // A failed login arrives as a BasisBean, and its status code picks the outcome.
            if (requestCode==12){
                BasisBean bean = (BasisBean) error;
                // Status -9001 still carries a full LoginBean in resultData; it is saved and
                // treated as logged in without storing the account, then the same update prompt as
                // in onLoginSuccess is shown.
                if (bean.getStatusCode()==-9001){
                    final LoginBean loginBean = JSON.parseObject(bean.getResultData(),LoginBean.class);
                    loginBean.save();
                    setResult(RESULT_OK);//登录成功
                    final MaterialDialog dialog = new MaterialDialog(mContext);
                    dialog.content(loginBean.getMessage())
                            .btnNum(2)
                            .btnText("马上修改", "取消")
                            .setOnBtnClickL(
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            Intent intent = new Intent(mContext,RegistUpdateActivity.class);
                                            startActivityForResult(intent,updateRequestCode);
                                        }
                                    },
                                    new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            finish();
                                        }
                                    });
                    dialog.show();
                } else if (bean.getStatusCode() == LoginBean.ERRO_CODE_DEVICE) {
                    // The device-check error carries the mobile Base64-encoded under
                    // mobile_enctry; it is decoded with the platform default charset and handed to
                    // the SMS verification screen, which returns under smsVerifyRequestCode.
                    String mobileEncrypted = JSONObject.parseObject(bean.getResultData()).getString("mobile_enctry");
                    String mobile = new String(Base64.decode(mobileEncrypted.getBytes(), Base64.DEFAULT));
                    Intent intent = new Intent(mContext, SmsVertifyHintActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivityForResult(intent, smsVerifyRequestCode);
                } else {
                    // Other status codes fall back to the base listener's handling.
                    super.onFailure(requestCode, error);
                }

            } else {
                super.onFailure(requestCode, error);
            }
        }

        @Override
        public void onSuccess(int requestCode, Object object) {
            switch (requestCode) {
                case 12:
                    onLoginSuccess((LoginBean) object);
                    break;
                case msgCodeRequestCode:
                    BasisBean basisBean = (BasisBean) object;
                    showToast(basisBean.getResultData());
                    // The countdown on the send button starts only after the server accepted the
                    // request.
                    new MsgCodeCountdown(btn_msgcode).start();

                    break;
            }
        }
    };
    /**
     * Declared after its use, but as a constant it still works as a case label above.
     */
    private final int smsVerifyRequestCode = 16;
}
