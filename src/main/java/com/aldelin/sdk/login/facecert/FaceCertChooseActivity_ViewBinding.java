/*
 * Connects FaceCertChooseActivity to its layout by making the two required option views call
 * alipayCert and tencentCert through debounced click listeners. The activity has no bound view
 * fields, so unbind only drops the activity reference and detaches both listeners. A second unbind
 * throws IllegalStateException.
 */
package com.aldelin.sdk.login.facecert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class FaceCertChooseActivity_ViewBinding implements Unbinder {
  private FaceCertChooseActivity target;

  /**
   * Held only so unbind can remove the listener from the same view it was set on.
   */
  private View viewAlipayCert;

  private View viewTencent;

  @UiThread
  public FaceCertChooseActivity_ViewBinding(final FaceCertChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_alipay_cert, "method 'alipayCert'");
    viewAlipayCert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.alipayCert();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_tencent, "method 'tencentCert'");
    viewTencent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tencentCert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference marks the binding as used, so the check above catches a repeated
    // call.
    target = null;

    viewAlipayCert.setOnClickListener(null);
    viewAlipayCert = null;
    viewTencent.setOnClickListener(null);
    viewTencent = null;
  }
}
