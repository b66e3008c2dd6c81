/*
 * Changes the logged-in user's password. initViews sets the layout and finds the three password
 * fields by id, and a btn_ok click runs modifyPwd. modifyPwd requires all three trimmed inputs to
 * be non-empty and the two new entries to match. It then posts the username with the old, new and
 * repeated passwords to the reset endpoint. On success it toasts the server message and closes;
 * onFinish hides loading.
 */
package com.aldelin.sdk.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.OnClick;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

/**
 * 修改密码
 */

public class ModifyPwdActivity extends BasisActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.ixmsdk_user_modify_password_activity);
		super.initViews();
		setTitle("修改密码");
		setTitleLeftButton(null);
		// These fields are assigned by findViewById rather than by the binding class, so modifyPwd
		// depends on initViews having run first.
		oldPasswordInput = findViewById(R.id.user_password);
		newPasswordInput = findViewById(R.id.user_newpassword);
		repeatPasswordInput = findViewById(R.id.user_newpassword_repeat);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText repeatPasswordInput;

	@OnClick(R.id.btn_ok)
	void modifyPwd() {
		// The username sent is the session's getUserName value.
		String account = LoginBean.getInstance().getUser().getUserName();
		String oldPwd = oldPasswordInput.getText().toString().trim();
		String newPwd = newPasswordInput.getText().toString().trim();
		String rePwd = repeatPasswordInput.getText().toString().trim();
		if (oldPwd.length() == 0) {
			showToast("请输入旧密码");
			return;
		}
		if (newPwd.length() == 0) {
			showToast("请输入新密码");
			return;
		}
		if (rePwd.length() == 0) {
			showToast("请再次输入新密码");
			return;
		}
		// On a mismatch both new-password fields are cleared and the old one is kept, so only the
		// new pair has to be retyped.
		if (!newPwd.equals(rePwd)) {
			showToast("新密码 不一致，请重新输入新密码");
			newPasswordInput.setText("");
			repeatPasswordInput.setText("");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("username", account);
		params.put("password", oldPwd);
		params.put("newpassword", newPwd);
		params.put("repassword", rePwd);
		showLoading();
		// The listener is created for this one call, so it needs no request-code switch and the
		// code passed is 0.
		HttpRestClient.post(ApiConstants.resetPasswordUrl, params,
				new MyHttpListener() {
					@Override
					public void onSuccess(int resultCode, Object result) {
						showToast(((BasisBean) result).getResultData());
						finish();
					}

					@Override
					public void onFinish(int resultCode) {
						hideLoading();
					}
				}, 0, BasisBean.class);
	}
}
