/*
 * Runs the SMS-code login step for a phone number passed in the launching intent under "mobile".
 * On start it sends a code request at once. The user types the code, and the login button posts it
 * with the number and device details. One shared listener handles both requests, telling them
 * apart by request id: 13 for the code send and 12 for the login. It hides the progress indicator
 * when either request ends. A successful login stores the returned login data and the number, then
 * closes with RESULT_OK for the calling screen.
 */
package com.aldelin.sdk.login;

import android.app.Activity;
import android.os.Bundle;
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
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.EmailValidator;
import com.aldelin.sdk.utils.KeyboardUtil;
import com.aldelin.sdk.utils.MsgCodeCountdown;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

public class SmsVertifyActivity extends BasisActivity {


  @BindView(R.id.btn_msgcode)
  TextView      btn_msgcode;
  @BindView(R.id.edit_msgcode)
  EditText      edit_msgcode;
  @BindView(R.id.text_hint)
  TextView      text_hint;
  String mobile;

  /**
   * Only the two posts below use this listener; any other request id gets no success handling.
   */
  MyHttpListener  httpListener = new MyHttpListener() {
    @Override
    public void onFinish(int reqId) {
      dismissProgress();
    }

    @Override
    public void onSuccess(int reqId, Object response) {
      switch (reqId) {
        case 12: {
          LoginBean lb = (LoginBean) response;
          onLoginSuccess(lb);
          return;
        }
        case 13: {
          BasisBean bb = (BasisBean) response;
          showToast(bb.getResultData());
          // The resend countdown on the code button is started only after the server confirms the
          // send.
          new MsgCodeCountdown(btn_msgcode).start();
          return;
        }
      }
    }
  };

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // A missing or empty number closes the screen before anything is sent, so getMsgCode and
    // submitVerifyCode can treat mobile as non-null and non-empty.
    mobile = getIntent().getStringExtra("mobile");
    if (TextUtils.isEmpty(mobile)) {
      finish();
      return;
    }
    text_hint.setText("我们已给手机号码" + KeyboardUtil.formatMobile(mobile) + "发送了一条验证短信。");
    // Sends the first code automatically; text_hint must already be bound to a view when this
    // runs.
    getMsgCode();
  }

  @Override
  public void initViews() {
    super.initViews();
    setContentView(R.layout.ixmsdk_smsvertify_activity);
    setTitle("填写验证码");
    setTitleLeftButton(null);
  }

  @OnClick(R.id.btn_login)
  void login() {
    submitVerifyCode();
  }

  @OnClick(R.id.btn_msgcode)
  void getMsgCode() {
    if (mobile.length() == 0) {
      showToast("请输入手机号码");
      return;
    }
    // Also reached by clicking the code button; the number's format is checked locally before any
    // request is made.
    if (!EmailValidator.isMobileNumber(mobile)) {
      showToast(R.string.ixmsdk_user_mobile_error);
      return;
    }

    RequestParams params = new RequestParams();
    params.put("mobile", mobile);
    params.put("confirmType", "8");
    showLoading();
    HttpRestClient.post(ApiConstants.smsUrl, params, httpListener, 13, BasisBean.class);
  }

  void submitVerifyCode() {
    // The code is sent exactly as typed, with no local empty or length check, so the server alone
    // decides whether it is valid.
    String msgcode = edit_msgcode.getText().toString();
    RequestParams params = new RequestParams();
    params.put("mobile", mobile);
    params.put("verifyCode", msgcode);
    params.put("device", LoginBean.getDeviceParams(mContext));
    showLoading();
    HttpRestClient.post(ApiConstants.fastLoginUrl, params, httpListener, 12, LoginBean.class);
  }

  protected void onLoginSuccess(LoginBean lb) {
    setResult(Activity.RESULT_OK);
    // Login data is saved before the number is stored and the screen closes, so the caller gets
    // RESULT_OK only after both are written.
    lb.save();
    new AccountStore(this).saveMobile(mobile);
    setResult(Activity.RESULT_OK);
    finish();
  }
}
