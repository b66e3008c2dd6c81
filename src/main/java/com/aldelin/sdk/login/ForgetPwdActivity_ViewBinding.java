/*
 * Connects ForgetPwdActivity's annotated views and click handlers to a root view, and undoes that
 * in unbind. The constructor looks up each required view, casts it into the matching activity
 * field and attaches a debouncing click listener that calls the matching activity method. The
 * clicked views are kept so unbind can detach their listeners.
 */
package com.aldelin.sdk.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Kept only so unbind can clear listeners; btn_ok has no matching activity field, so
   * okButtonView is its only reference here.
   */
  private View msgCodeButtonView;

  private View msgCodeImageView;

  private View okButtonView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.user_btn_msgcode, "field 'user_btn_msgcode' and method 'getForgetPwdSms'");
    target.user_btn_msgcode = Utils.castView(view, R.id.user_btn_msgcode, "field 'user_btn_msgcode'", TextView.class);
    msgCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getForgetPwdSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_msgcode, "field 'img_msgcode' and method 'resetMsgCode'");
    target.img_msgcode = Utils.castView(view, R.id.img_msgcode, "field 'img_msgcode'", ImageView.class);
    msgCodeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetMsgCode();
      }
    });
    // This view gets no click listener, so only its field is set.
    target.edit_msgcode_local = Utils.findRequiredViewAsType(source, R.id.edit_msgcode_local, "field 'edit_msgcode_local'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'submitNewPassword'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitNewPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_btn_msgcode = null;
    target.img_msgcode = null;
    target.edit_msgcode_local = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    msgCodeButtonView.setOnClickListener(null);
    msgCodeButtonView = null;
    msgCodeImageView.setOnClickListener(null);
    msgCodeImageView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
