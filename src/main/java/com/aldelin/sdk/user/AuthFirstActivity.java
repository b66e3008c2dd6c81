/*
 * Collects a real name and ID number for the logged-in account and posts them to the primary
 * real-name endpoint. initViews sets the layout and title. initData either closes the screen when
 * no login exists or shows the account name read-only. A btn_ok click validates both inputs and
 * posts them under request code 11. On success, httpListener sets RESULT_OK, shows the server
 * message and calls refreshUserInfo, and the screen closes only when that refresh finishes,
 * whatever its outcome.
 */
package com.aldelin.sdk.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.IXMSDK_Listener;
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

/**
 * 初级实名认证
 * 
 */
public class AuthFirstActivity extends BasisActivity {

    /**
     * Account display, filled from the session in initData and made non-editable there.
     */
    @BindView(R.id.edit_user) EditText edit_user;
    @BindView(R.id.edit_idnum) EditText edit_idnum;
    @BindView(R.id.edit_realname) EditText edit_realname;

    @OnClick(R.id.btn_ok)
    void submitRealName() {
        // Inputs are trimmed first, so a name made only of spaces counts as empty and is rejected.
        String realname = edit_realname.getText().toString().trim();
        if (TextUtils.isEmpty(realname)) {
            showToast("请输入真实姓名");
            return;
        }
        String idnum = edit_idnum.getText().toString().trim();

        if (TextUtils.isEmpty(idnum)) {
            showToast("请填写证件号码");
            return;
        }
        RequestParams params = new RequestParams();
        // userName is read from the session, not from edit_user, so the value sent does not depend
        // on the field's text.
        String account = LoginBean.getInstance().getUser().getLoginAccountName();
        params.put("userName", account);
        params.put("trueName", realname);
        params.put("creditID", idnum);
        showLoading();
        // 11 is the request code that httpListener.onSuccess switches on; the response is parsed
        // into BasisBean.
        HttpRestClient.post(ApiConstants.updatePrimaryRealNameUrl, params, httpListener, 11, BasisBean.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // finish() does not return from initData, so the else branch is what keeps the account
        // lookup from running without a login.
        if (!LoginBean.isLogin()) {
            showToast("用户未登录");
            finish();
        }else{
            String userName = LoginBean.getInstance().getUser().getLoginAccountName();
            edit_user.setText(userName);
            // A null key listener blocks typing while the text stays visible.
            edit_user.setKeyListener(null);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.ixmsdk_user_authfirst_activity);
        setTitleLeftButton(null);
        setTitle("初级实名认证");
    }

    MyHttpListener httpListener = new MyHttpListener() {
        @Override
        public void onSuccess(int resultCode, Object result) {
            switch (resultCode) {
            case 11:
                // RESULT_OK is set before the refresh starts, so the caller sees success even if
                // the user-info update later fails.
                setResult(RESULT_OK);
                showToast(((BasisBean) result).getResultData());
                //需要更新用户信息
                refreshUserInfo();
                break;
            default:
                break;
            }
        }

        @Override
        public void onFinish(int resultCode) {
            dismissProgress();
        }
    };

    /**
     * Reloads the user's profile through the SDK after certification. Success and failure are both
     * ignored, and onFinish alone hides loading and closes the activity.
     */
    private void refreshUserInfo(){
        showProgress();
        IXMSDK.updateUserInfo(new IXMSDK_Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFinish() {
                hideLoading();
                finish();
            }
        });

    }
}
