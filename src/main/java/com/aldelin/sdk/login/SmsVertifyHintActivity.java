/*
 * Shows the bound phone number and, on Next, opens SmsVertifyActivity for a result, passing that
 * number under "mobile". When that screen returns RESULT_OK, this one passes the same result to
 * its own caller and closes. A successful code check therefore unwinds both screens.
 */
package com.aldelin.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.utils.KeyboardUtil;

public class SmsVertifyHintActivity extends BasisActivity {
  String mobile;

  @BindView(R.id.text_mobile)
  TextView text_mobile;

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    mobile = getIntent().getStringExtra("mobile");
    // With no number there is nothing to verify, so the screen closes without filling in the text.
    if (TextUtils.isEmpty(mobile)) {
      finish();
    } else {
      text_mobile.setText("已绑定手机号码：" + KeyboardUtil.formatMobile(mobile));
    }
  }

  @Override
  public void initViews() {
    super.initViews();
    setContentView(R.layout.ixmsdk_smsvertify_hint_activity);
    setTitle("身份验证");
    setTitleLeftButton(null);
  }

  @OnClick(R.id.btn_next)
  void next() {
    Intent intent = new Intent(mContext, SmsVertifyActivity.class);
    intent.putExtra("mobile", mobile);
    startActivityForResult(intent, 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any RESULT_OK is forwarded whatever the request code; other results leave this screen open.
    if (resultCode == Activity.RESULT_OK) {
      setResult(resultCode);
      finish();
    }
  }

}
