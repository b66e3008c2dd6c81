/*
 * Shows the logged-in user's name, certificate name, mobile and gender, first from the cached
 * LoginBean and again after a fresh fetch. loadRemoteUser posts the stored session id and token.
 * It copies the returned user into the LoginBean singleton, calls save and redraws through
 * showUserInfo.
 */
package com.aldelin.sdk.user;

import android.os.Bundle;
import android.widget.TextView;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

public class UserInfoActivity extends BasisActivity {

	/**
	 * Holds the user read by the latest showUserInfo call.
	 */
	UserBean user;

	private void loadRemoteUser() {

        showLoading();
        RequestParams params = new RequestParams();
        params.put("sessionid", LoginBean.getInstance().getCoSessionId());
        params.put("token", LoginBean.getInstance().getSdToken());

        showLoading();
        // The task id is 0, and onSuccess handles every id in its default branch.
        HttpRestClient.post(ApiConstants.getLoginUrl, params, new MyHttpListener() {

            @Override
            public void onFinish(int taskId) {
                hideLoading();
            }

            @Override
            public void onSuccess(int taskId, Object obj) {
                switch (taskId) {

                    default:
                        // The response is parsed as LoginBean, but only its user is copied into
                        // the singleton, so the stored session id and token stay as they were.
                        LoginBean login = (LoginBean) obj;
                        LoginBean save = LoginBean.getInstance();
                        save.setUser(login.getUser());
                        save.save();
                        showUserInfo();

                        break;
                }

            }
        }, 0, LoginBean.class);
	
	}

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Cached data appears at once. The remote fetch then redraws it if the request succeeds.
        showUserInfo();
        loadRemoteUser();
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.ixmsdk_user_info_activity);
        setTitle("我的信息");
        setTitleLeftButton(null);
    }
	
	
	void showUserInfo(){
		// When not logged in, nothing is drawn and the screen stays open. A login with no user
		// closes the screen.
		if (LoginBean.isLogin()) {
			user = LoginBean.getInstance().getUser();
			if(user == null){
				finish();
			} else {
				TextView view_name = findViewById(R.id.user_name);
				view_name.setText(user.getUserName());
				TextView view_realname = findViewById(R.id.user_realname);
				view_realname.setText(user.getCertificateName());
				TextView view_mobile = findViewById(R.id.user_mobile);
				view_mobile.setText(user.getMobile());
				TextView view_sex = findViewById(R.id.user_sex);
				view_sex.setText(user.getGenderStr());
			}
		}
	}
	
}
