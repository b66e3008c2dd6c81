/*
 * Shows the verification levels and face recognition status of a logged-in user, and opens
 * whichever next step a click allows. On entry the user is refreshed through
 * IXMSDK.updateUserInfo, and on success refreshAuthStatus redraws the labels from realNameStatus.
 * The click handlers read that same status to decide between the basic screen, a web page, a toast
 * or nothing. Each step is started with request code 11. When a result with that code returns,
 * onActivityResult reloads the user, so the labels follow the new status.
 */
package com.aldelin.sdk.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.IXMSDK_Listener;
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.other.WebViewActivity;

public class SafeSettingActivity extends BasisActivity {

    @BindView(R.id.safe_facecert_text)
    TextView safe_facecert_text;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Without a login there is no user to read, so the screen closes. Otherwise the user is
        // reloaded before any label is set.
        if (!LoginBean.isLogin()) {

            finish();
        } else {
            loadUserInfo();
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.ixmsdk_user_safesetting_activity);
        setTitle("实名认证");
        setTitleLeftButton(null);
    }

    /**
     * The loader stays up until onFinish. Only onSuccess redraws, so after a failure the labels
     * keep their previous text.
     */
    private void loadUserInfo() {
        showLoading();
        IXMSDK.updateUserInfo(new IXMSDK_Listener() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onSuccess() {
                refreshAuthStatus();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 基础认证
     */
    @OnClick({R.id.safe_item_auther_first, R.id.safe_auther_first_text})
    void autherFirst() {
        // Basic verification opens only for mainland users whose status is empty or
        // PASSED_NOTREALNAME. Any higher status makes the click do nothing.
        if (LoginBean.getInstance().getUser().isMainland()) {
            UserBean user = LoginBean.getInstance().getUser();
            if (TextUtils.isEmpty(user.getRealNameStatus()) || user.getRealNameStatus().equals("PASSED_NOTREALNAME")) {
                startActivityForResult(new Intent(mContext, AuthFirstActivity.class), 11);
            }
        }
    }

    /**
     * 中级实名认证
     */
    @OnClick({R.id.safe_item_auther_normal, R.id.safe_auther_normal_text})
    void autherNormal() {
        if (LoginBean.getInstance().getUser().isMainland()) {
            UserBean user = LoginBean.getInstance().getUser();
            // The intermediate page opens both for an unverified user and for one at
            // PASSED_BASICREALNAME. At PASSED_WITHREALNAME or PASSED_ADVANCED the click does
            // nothing.
            if (!TextUtils.isEmpty(user.getRealNameStatus()) && !user.getRealNameStatus().equals("PASSED_NOTREALNAME")) {
                if (user.getRealNameStatus().equals("PASSED_BASICREALNAME")) {
                    WebViewActivity.toWebView(mContext, "https://www.portal.example/dis/console/normalRealnameChoose?userId=" + LoginBean.getInstance().getUser().getUserId(), "中级实名认证", 11);
                }
            } else {
                WebViewActivity.toWebView(mContext, "https://www.portal.example/dis/console/normalRealnameChoose?userId=" + LoginBean.getInstance().getUser().getUserId(), "中级实名认证", 11);
            }
        }
    }

    /**
     * 高级实名认证
     */
    @OnClick({R.id.safe_item_auther_top, R.id.safe_auther_top_text})
    void autherTop() {
        UserBean user = LoginBean.getInstance().getUser();
        if (user.isMainland()) {
            // The high-level page needs PASSED_WITHREALNAME. An empty status, PASSED_NOTREALNAME
            // or PASSED_BASICREALNAME gets a toast asking for intermediate verification first.
            // PASSED_ADVANCED does nothing.
            if (!TextUtils.isEmpty(user.getRealNameStatus()) && !user.getRealNameStatus().equals("PASSED_NOTREALNAME")) {
                if (user.getRealNameStatus().equals("PASSED_BASICREALNAME")) {
                    showToast("请您先进行中级实名认证");
                } else if (user.getRealNameStatus().equals("PASSED_WITHREALNAME")) {
                    WebViewActivity.toWebView(mContext, "https://www.portal.example/dis/ids/page_high_realname?userName=" + user.getUserName() + "&userId=" + user.getUserId(), "实名认证", 11);
                }
            } else {
                showToast("请您先进行中级实名认证");
            }
        }
    }

    /**
     * 高级实名-绑定银行卡
     */
    @OnClick({R.id.safe_auther_top_bank_text})
    void autherTopBank() {
        UserBean user = LoginBean.getInstance().getUser();
        // Opens only at PASSED_WITHREALNAME, the same status at which refreshAuthStatus makes this
        // label visible.
        if (user.isMainland() && user.getRealNameStatus().equals("PASSED_WITHREALNAME")) {
            WebViewActivity.toWebView(mContext, "https://www.portal.example/dis/front/advancedRealname_4?userId=" + user.getUserId(), "实名认证", 11);
        }
    }

    @OnClick(R.id.safe_item_facecert)
    void faceCert() {
        // Face recognition starts only while the stored face status is empty. Any stored value
        // makes the click do nothing.
        String status = LoginBean.getInstance().getUser().getIDSEXT_FACE_RECOGNITION();
        if (TextUtils.isEmpty(status)) {
            IXMSDK.faceCert(mContext, 11);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every step on this screen uses code 11, so any return from one reloads the user whatever
        // the resultCode.
        if (requestCode == 11) {
            loadUserInfo();
        }
    }

    /**
     * Finds the four level labels by id on each call and sets them from the cached user. The
     * levels are cumulative: PASSED_WITHREALNAME marks basic and intermediate as 已认证, marks top as
     * 未认证 and shows the bank-card label.
     */
    protected void refreshAuthStatus() {
        UserBean user = LoginBean.getInstance().getUser();
        TextView autherNormalText = findViewById(R.id.safe_auther_normal_text);
        TextView autherTopText = findViewById(R.id.safe_auther_top_text);
        TextView autherTopBankText = findViewById(R.id.safe_auther_top_bank_text);
        TextView autherFirstText = findViewById(R.id.safe_auther_first_text);

        // Outside the mainland only the basic label follows the status. Intermediate and top
        // always read 未认证 and the bank label is hidden; the click handlers likewise act only for
        // mainland users. The face label is left unchanged.
        if (!LoginBean.getInstance().getUser().isMainland()) {//除去大陆,只有初级认证

            if (TextUtils.isEmpty(user.getRealNameStatus()) || user.getRealNameStatus().equals("PASSED_NOTREALNAME")) {//未认证
                autherFirstText.setText("未认证");
            } else {
                autherFirstText.setText("已认证");
            }

            autherNormalText.setText("未认证");
            autherTopText.setText("未认证");
            autherTopBankText.setVisibility(View.GONE);

        } else {//大陆都可以认证
            if (TextUtils.isEmpty(user.getRealNameStatus()) || user.getRealNameStatus().equals("PASSED_NOTREALNAME")) {
                autherFirstText.setText("未认证");
                autherNormalText.setText("未认证");
                autherTopText.setText("未认证");
                autherTopBankText.setVisibility(View.GONE);
            } else if (user.getRealNameStatus().equals("PASSED_BASICREALNAME")) {
                autherFirstText.setText("已认证");
                autherNormalText.setText("未认证");
                autherTopText.setText("未认证");
                autherTopBankText.setVisibility(View.GONE);
            } else if (user.getRealNameStatus().equals("PASSED_WITHREALNAME")) {
                autherFirstText.setText("已认证");
                autherNormalText.setText("已认证");
                autherTopText.setText("未认证");
                autherTopBankText.setVisibility(View.VISIBLE);
            } else if (user.getRealNameStatus().equals("PASSED_ADVANCED")) {
                autherFirstText.setText("已认证");
                autherNormalText.setText("已认证");
                autherTopText.setText("已认证");
                autherTopBankText.setVisibility(View.GONE);
            }

            // Any non-empty face recognition value counts as verified.
            if (TextUtils.isEmpty(user.getIDSEXT_FACE_RECOGNITION())) {
                safe_facecert_text.setText("未认证");
            } else {
                safe_facecert_text.setText("已认证");
            }

        }
    }

}
