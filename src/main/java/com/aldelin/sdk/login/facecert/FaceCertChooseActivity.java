/*
 * Lets a logged-in mainland user start real-person face verification, currently only through
 * Alipay. On start it rejects users who are not logged in or not mainland, reads an optional
 * return link, registers for EventBus events, and checks that first-level identity verification is
 * done, offering AuthFirstActivity when it is not. The Alipay option asks the server for a
 * verification link using the session token. It opens that link in the Alipay app, or offers a
 * download page when the app is missing. The screen ends through a FaceCertEvent, setting
 * RESULT_OK only on a pass, or through a RESULT_OK activity result whose request code is not 13.
 */
package com.aldelin.sdk.login.facecert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.user.AuthFirstActivity;
import com.aldelin.sdk.utils.DialogHelper;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaceCertChooseActivity extends BasisActivity {
  String returnUrl;

  /**
   * Posted by FaceResultAliActivity whenever it finishes; passed tells whether verification
   * succeeded.
   */
  public static class FaceCertEvent {
    public boolean passed = true;
    public FaceCertEvent(boolean passed) {
      this.passed = passed;
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    if (!LoginBean.isLogin()) {
      showToast("您未登录。");
      finish();
      return;
    }
    if (!LoginBean.getInstance().getUser().isMainland()) {
      showToast("非大陆用户无法进行实人认证。");
      finish();
      return;
    }
    returnUrl = getIntent().getStringExtra("returnurl");
    // Registration lets onFaceCertEvent receive the outcome posted by the result screen; onDestroy
    // undoes it.
    EventBus.getDefault().register(this);
    // Called here only to show the prompt early; its return value is ignored and the screen stays
    // open.
    ensureFirstAuth();
  }

  @Override
  public void initViews() {
    super.initViews();
    setContentView(R.layout.ixmsdk_facecert_choose_activity);
    setTitle("实人认证");
    setTitleLeftButton(null);
  }

  @OnClick(R.id.view_alipay_cert)
  void alipayCert() {
    // Re-checked on every click, so the request is sent only once first-level verification is
    // recorded on the user.
    if (!ensureFirstAuth()) {
      return;
    }
    RequestParams params = new RequestParams();
    params.put("token", LoginBean.getInstance().getSdToken());
    // returnUrl is added only when present; otherwise the server receives just the token.
    if (!TextUtils.isEmpty(returnUrl)) {
      params.put("returnUrl", returnUrl);
    }
    showProgress();
    HttpRestClient.post(ApiConstants.alipayCertifyUrl, params, new MyHttpListener() {
      @Override
      public void onFinish(int reqId) {
        dismissProgress();
      }

      @Override
      public void onSuccess(int reqId, Object response) {
        BasisBean bb = (BasisBean) response;
        // The server's result data is treated as the verification link to open.
        openAlipayCert(bb.getResultData(), mContext);
      }
    }, 0, BasisBean.class);
  }

  @OnClick(R.id.view_tencent)
  void tencentCert() {
    showToast("该功能暂未开通。");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Even a RESULT_OK from request 13 is ignored, so this screen stays open for face verification
    // to follow.
    if (requestCode == 13) //初级认证页面返回
    {
      return;
    }
    if (resultCode == Activity.RESULT_OK) {
      setResult(resultCode);
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  boolean ensureFirstAuth() {
    if (!hasRealNameStatus()) {
      DialogHelper.showConfirmDialog(mContext, "温馨提示", "您尚未进行初级认证，请认证后再进行实人认证。", "马上认证",
        "取消", new OnBtnClickL() {
          @Override
          public void onBtnClick() {
            Intent intent = new Intent(mContext, AuthFirstActivity.class);
            startActivityForResult(intent, 13);
          }
        }, new OnBtnClickL() {
          @Override
          public void onBtnClick() {
          }
        });
      return false;
    }
    return true;
  }

  /**
   * True only for a mainland user whose real-name status is non-empty and not
   * "PASSED_NOTREALNAME". For example, null or "" gives false, "PASSED_NOTREALNAME" gives false,
   * and any other value gives true.
   */
  boolean hasRealNameStatus() {
    if (LoginBean.getInstance().getUser().isMainland()) {
      UserBean ub = LoginBean.getInstance().getUser();
      if (!TextUtils.isEmpty(ub.getRealNameStatus()) && !ub.getRealNameStatus().equals("PASSED_NOTREALNAME")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs on the posting thread under EventBus's default mode; it closes this screen whether or not
   * verification passed, setting RESULT_OK only on a pass.
   */
  @Subscribe
  public void onFaceCertEvent(FaceCertEvent e) {
    if (e.passed) {
      setResult(Activity.RESULT_OK);
    }
    finish();
  }

  private static boolean isAlipayInstalled(Context context) {
    PackageManager packageManager = context.getPackageManager();
    Intent alipay = new Intent(Intent.ACTION_VIEW);
    alipay.setData(Uri.parse("alipays://"));
    List<ResolveInfo> activities = packageManager.queryIntentActivities(alipay, PackageManager.GET_RESOLVED_FILTER);
    return (activities != null) && (activities.size() > 0);
  }

  private static void openAlipayCert(final String url, final Activity activity) {
    if (isAlipayInstalled(activity)) {
      Intent alipay = new Intent(Intent.ACTION_VIEW);
      // The server link is URL-encoded so it stays a single query value inside the app link.
      String urlStr = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url);
      alipay.setData(Uri.parse(urlStr));
      activity.startActivity(alipay);
    } else {
      new AlertDialog.Builder(activity)
        .setMessage("是否下载并安装支付宝完成认证?")
        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Without the app, the user can instead open the public download page in a browser.
            intent.setData(Uri.parse("https://m.alipay.com"));
            activity.startActivity(intent);
          }
        }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).show();
    }
  }
}
