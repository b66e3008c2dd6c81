/*
 * Shows the outcome of Alipay face verification after being opened with a link that carries signed
 * result data. The params and sign values are cut from the link and posted to the server. On a
 * pass, the face verification is recorded on the user unless it is already there, then the success
 * view is shown. Any failure shows the failure view, with the server's reason when there is one.
 * Every finish posts a FaceCertEvent with the current outcome, which FaceCertChooseActivity uses
 * to close itself.
 */
package com.aldelin.sdk.login.facecert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.AlipayFaceCertResultBean;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.Logger;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

public class FaceResultAliActivity extends BasisActivity {
  /**
   * The server reply from the result check; it stays null when no link data arrived, and the
   * failure view then reports the reason as unknown.
   */
  AlipayFaceCertResultBean certResult;

  @BindView(R.id.text_info)
  TextView text_info;

  @BindView(R.id.btn_ok)
  Button btn_ok;

  @BindView(R.id.img_icon)
  ImageView img_icon;
  @BindView(R.id.text_failed_reason)
  TextView text_failed_reason;

  /**
   * Starts false and becomes true only through a successful server check; a failure to record that
   * pass resets it to false.
   */
  boolean passed = false;

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    Intent intent = getIntent();
    // Without link data of the form below there is nothing to check, so the screen shows a failure
    // straight away.
    if (intent.getData() == null || !intent.getData().toString().contains("?params=")
        || !intent.getData().toString().contains("&sign=")) {
      passed = false;
      updateResultView();
    } else {
      Logger.log(getIntent().getData().toString());
      String url = intent.getData().toString();
      Logger.log("url---->" + url);
      // Expects a link of the form "...?params=X&sign=Y"; +8 and +6 skip those markers.
      int keyIndex = url.indexOf("?params=") + 8;
      // For example, with "…?params=abc&sign=xyz", keyIndex points at "a", params becomes "abc"
      // and sign becomes "xyz".
      String params = url.substring(keyIndex, url.indexOf("&sign="));
      String sign = url.substring(url.indexOf("&sign=") + 6);
      submitCertResult(params, sign);
    }
  }

  @Override
  public void initViews() {
    super.initViews();
    setContentView(R.layout.ixmsdk_facecert_result_activity);
    setTitle("认证结果");
    setTitleLeftButton(null);
    // Stays disabled until updateResultView runs, so OK cannot be pressed before an outcome is
    // shown.
    btn_ok.setEnabled(false);
  }

  @OnClick(R.id.btn_ok)
  void ok() {
    finish();
  }

  @Override
  public void finish() {
    // Posted before closing, so the choose screen receives the outcome even when the user leaves
    // with Back.
    EventBus.getDefault().post(new FaceCertChooseActivity.FaceCertEvent(passed));
    super.finish();
  }

  void submitCertResult(String params, String sign) {
    RequestParams rp = new RequestParams();
    rp.put("params", params);
    rp.put("sign", sign);
    showProgress();

    HttpRestClient.post(ApiConstants.alipayCertResultUrl, rp, new MyHttpListener() {
      @Override
      public void onFailure(int reqId, Object response) {
        dismissProgress();
        // On failure the response is still read as the result bean so its failure reason can be
        // shown; passed keeps its false value.
        certResult = (AlipayFaceCertResultBean) response;
        updateResultView();
      }

      @Override
      public void onFinish(int reqId) {
      }

      @Override
      public void onSuccess(int reqId, Object response) {
        certResult = (AlipayFaceCertResultBean) response;
        passed = certResult.isPassed();
        dismissProgress();
        if (passed) {
          checkCertStatus();
        } else {
          updateResultView();
        }
      }
    }, 0, AlipayFaceCertResultBean.class);
  }

  void checkCertStatus() {
    String faceSt = LoginBean.getInstance().getUser().getIDSEXT_FACE_RECOGNITION();
    // A non-empty stored face-verification value means it is already recorded, so the success view
    // is shown without another request.
    if (!TextUtils.isEmpty(faceSt)) {
      updateResultView();
      return;
    }

    RequestParams params = new RequestParams();
    params.put("token", LoginBean.getInstance().getSdToken());
    params.put("faceCert", "alipay");
    showProgress();
    // "alipay" is stored on the user and saved only after the server accepts, so local data
    // follows the server.
    HttpRestClient.post(ApiConstants.editFaceCertUrl, params, new MyHttpListener() {
      @Override
      public void onFailure(int reqId, Object response) {
        // A pass that cannot be recorded on the server is shown as a failure.
        passed = false;
        updateResultView();
      }

      @Override
      public void onFinish(int reqId) {
        dismissProgress();
      }

      @Override
      public void onSuccess(int reqId, Object response) {
        LoginBean lb = LoginBean.getInstance();
        lb.getUser().setIDSEXT_FACE_RECOGNITION("alipay");
        lb.save();
        updateResultView();
      }
    }, 0, BasisBean.class);
  }

  void updateResultView() {
    text_info.setText(passed ? "认证成功！" : "认证失败!");
    img_icon.setImageResource(passed ? R.drawable.ixmsdk_icon_success : R.drawable.ixmsdk_icon_failed);
    // The reason is set only on failure; on success the reason text is left as the layout had it.
    if (!passed) {
      if (certResult != null) {
        text_failed_reason.setText("认证失败原因：" + certResult.getFailed_reason());
      } else {
        text_failed_reason.setText("认证失败原因：未知");
      }
    }
    btn_ok.setEnabled(true);
  }
}
