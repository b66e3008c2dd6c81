/*
 * Changes either the account's mobile number or its email, chosen by the intent's "type" extra,
 * which initData reads to set the title, hint and keyboard. getSms checks the value's format and
 * posts it to the SMS endpoint under request code 11. submitChange posts the value, code and
 * password to the user-management endpoint under code 12. httpListener routes on those codes: 11
 * toasts and starts the resend countdown, and 12 calls applyChange, which updates and saves the
 * cached user, records the value in AccountStore and finishes with RESULT_OK.
 */
package com.aldelin.sdk.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.EmailValidator;
import com.aldelin.sdk.utils.MsgCodeCountdown;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

public class ModifyMobileActivity extends BasisActivity {

    /**
     * Values of the "type" extra. initData tests for TYPE_EMAIL while the other methods test for
     * TYPE_MOBILE, so only these two values give the same mode everywhere.
     */
    public static int TYPE_MOBILE = 0;
    public static int TYPE_EMAIL = 1;

    @BindView(R.id.edit_mobile) EditText edit_mobile;
    @BindView(R.id.edit_msgcode) EditText edit_msgcode;
    @BindView(R.id.edit_password) EditText edit_password;
    @BindView(R.id.text_msgcode) TextView text_msgcode;

    /**
     * Shared between handlers: getSms and submitChange each overwrite it from edit_mobile.
     * applyChange saves it, so it holds whatever was read last when the code-12 response arrives.
     */
    String inputValue;
    int type = TYPE_MOBILE;

    @OnClick(R.id.btn_ok)
    void submitChange() {
        String password = edit_password.getText().toString().trim();
        String msgcode = edit_msgcode.getText().toString().trim();
        inputValue = edit_mobile.getText().toString().trim();
        // Only emptiness is checked here; the mobile or email format is validated only in getSms.
        if (inputValue.length() == 0) {
            showToast(type == TYPE_MOBILE ? "请输入手机号码" : "请输入邮箱");
            return;
        }

        if (msgcode.length() == 0) {
            showToast("请输入短信验证码");
            return;
        }

        if (password.length() == 0) {
            showToast(R.string.ixmsdk_user_password_empty);
            return;
        }
        showLoading();
        RequestParams params = new RequestParams();
        String account = LoginBean.getInstance().getUser().getLoginAccountName();
        params.put("userName", account);
        // The single edit_mobile field feeds either the "mobile" or the "email" parameter,
        // depending on type.
        if (type == TYPE_MOBILE) {
            params.put("mobile", inputValue);
        }else{
            params.put("email", inputValue);
        }

        params.put("password", password);
        params.put("code", msgcode);
        showLoading();
        HttpRestClient.post(ApiConstants.userManageServiceUrl, params, httpListener, 12, BasisBean.class);
    }

    @OnClick(R.id.text_msgcode)
    void getSms() {
        inputValue = edit_mobile.getText().toString().trim();
        // Each mode rejects a bad format before sending: mobile values go through isMobileNumber
        // and email values through isEmail. An invalid value only toasts, and nothing is posted.
        if(type == TYPE_MOBILE){
            if (TextUtils.isEmpty(inputValue)) {
                showToast("请输入手机号码");
            } else if (!EmailValidator.isMobileNumber(inputValue)) {
                showToast(R.string.ixmsdk_user_mobile_error);
            } else {
                showLoading();
                RequestParams params = new RequestParams();
                String account = LoginBean.getInstance().getUser().getLoginAccountName();
                params.put("userName", account);
                params.put("mobile", inputValue);
                params.put("confirmType", "3");
                showLoading();
                HttpRestClient.post(ApiConstants.smsUrl, params, httpListener, 11, BasisBean.class);
            }
        }else {
            if (TextUtils.isEmpty(inputValue)) {
                showToast("请输入邮箱");
            } else if (!EmailValidator.isEmail(inputValue)) {
                showToast(R.string.ixmsdk_user_email_error);
            } else {
                showLoading();
                RequestParams params = new RequestParams();
                String account = LoginBean.getInstance().getUser().getLoginAccountName();
                params.put("userName", account);
                params.put("email", inputValue);
                params.put("confirmType", "3");
                showLoading();
                HttpRestClient.post(ApiConstants.smsUrl, params, httpListener, 11, BasisBean.class);
            }
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Defaults to TYPE_MOBILE when the extra is absent.
        type = getIntent().getIntExtra("type", TYPE_MOBILE);
        if(type == TYPE_EMAIL){
            setTitle("修改邮箱");
            edit_mobile.setHint("请输入新的邮箱");
            edit_mobile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else{
            setTitle("修改手机号码");
            edit_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.ixmsdk_user_modifymobile_activity);
        setTitleLeftButton(null);
        setTitle("修改手机号码");
    }

    MyHttpListener httpListener = new MyHttpListener() {
        @Override
        public void onSuccess(int resultCode, Object result) {
            switch (resultCode) {
                case 11:
                    showToast(((BasisBean) result).getResultData());
                    // The countdown starts only after the server accepts the send request, and it
                    // runs on text_msgcode, the same view that triggers getSms.
                    new MsgCodeCountdown(text_msgcode).start();
                    break;
                case 12:
                    applyChange(((BasisBean) result));
                    break;

            }
        }

        @Override
        public void onFinish(int resultCode) {
            dismissProgress();
        }
    };

    protected void applyChange(BasisBean result) {
        showToast(result.getResultData()+"");
        AccountStore store = new AccountStore(this);
        LoginBean login = LoginBean.getInstance();
        UserBean user = login.getUser();
        if(type == TYPE_MOBILE){
            user.setMobile(inputValue);
        }else{
            user.setEmail(inputValue);
        }
        login.setUser(user);
        login.save();
        store.setAccount(inputValue);
        setResult(RESULT_OK);
        finish();
    }
}
