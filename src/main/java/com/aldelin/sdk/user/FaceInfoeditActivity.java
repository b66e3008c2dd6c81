/*
 * Shows the logged-in user's name, mobile and ID number read-only, asks for a bank card number,
 * and launches face certification through IXMSDK.faceCert once all four fields are non-empty.
 * faceCert receives only the activity and requestCode. onActivityResult matches that same code and
 * passes the result code on to this screen's caller. On RESULT_OK it shows a one-button dialog
 * that closes the screen; on any other result code it shows a failure toast and stays open.
 */
package com.aldelin.sdk.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.EmailValidator;
import com.aldelin.sdk.utils.http.MyHttpListener;

public class FaceInfoeditActivity extends BasisActivity {
    @BindView(R.id.edit_mobile) EditText edit_mobile;
    @BindView(R.id.edit_name) EditText edit_name;
    @BindView(R.id.edit_idnum) EditText edit_idnum;
    /**
     * Bound as a TextView, unlike the other three fields, and the only one that initData does not
     * fill from the session.
     */
    @BindView(R.id.edit_banknum) TextView edit_banknum;


    @OnClick(R.id.btn_ok)
    void startFaceCert() {
        String name = edit_name.getText().toString().trim();
        String mobile = edit_mobile.getText().toString().trim();
        String idnum = edit_idnum.getText().toString().trim();
        String bankNo = edit_banknum.getText().toString().trim();
        // The checks run in order: name, mobile, ID, bank number. The first empty value stops the
        // method with its own toast.
        if (EmailValidator.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (EmailValidator.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        if (EmailValidator.isEmpty(idnum)) {
            showToast("请输入身份证号");
            return;
        }
        if (EmailValidator.isEmpty(bankNo)) {
            showToast("请输入银联卡号");
            return;
        }
        // The outcome comes back through onActivityResult, tagged with requestCode.
        IXMSDK.faceCert(this, requestCode);
    }

    /**
     * Both faceCert and onActivityResult read this field, so results are matched by its current
     * value.
     */
    int requestCode = 11;



    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        LoginBean login = LoginBean.getInstance();
        edit_name.setText(login.getUser().getTrueName());
        edit_mobile.setText(login.getUser().getMobile());
        edit_idnum.setText(login.getUser().getCertificateNum());

        // Clearing the key listeners keeps the session values from being edited before
        // certification.
        edit_name.setKeyListener(null);
        edit_mobile.setKeyListener(null);
        edit_idnum.setKeyListener(null);
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.ixmsdk_face_infoedit_activity);
        setTitleLeftButton(null);
        setTitle("实人认证");
    }

    MyHttpListener httpListener = new MyHttpListener() {
        @Override
        public void onSuccess(int resultCode, Object result) {
        }

        @Override
        public void onFinish(int resultCode) {
            dismissProgress();
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code get only the base-class handling.
        if(requestCode == this.requestCode){
            // The certification result code is forwarded unchanged, so the caller receives
            // RESULT_OK only when certification reported it.
            setResult(resultCode);
            if(resultCode == RESULT_OK){
                MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.content("认证成功").btnNum(1).
                        btnText("确认").
                        setOnBtnClickL(new OnBtnClickL() {
                            @Override public void onBtnClick() {
                                finish();
                            }
                        });
                // The dismiss listener also calls finish, so leaving the dialog without pressing
                // the button still ends the screen.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                dialog.show();

            }else {
                showToast("认证失败");
            }

        }
    }
}
