/*
 * Connects LoginActivity to its layout: the constructor looks up each bound view in source, stores
 * it in the activity's field, and attaches debounced click listeners that call the activity's
 * handlers. The views that carry listeners are also kept here so unbind can detach them. unbind
 * may run once; it clears the activity's fields and listeners and rejects a second call.
 */
package com.aldelin.sdk.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;
import com.suke.widget.SwitchButton;

/**
 * Each required lookup throws an exception naming the field or method when the id is missing from
 * the layout, so a layout change fails at bind time.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listener, as are the other view fields below.
   */
  private View msgCodeView;

  private View inView;

  private View outView;

  private View loginView;

  private View registerView;

  private View forgetView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.btn_switch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btn_switch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btn_msgcode, "field 'btn_msgcode' and method 'getMsgCode'");
    target.btn_msgcode = Utils.castView(view, R.id.btn_msgcode, "field 'btn_msgcode'", TextView.class);
    msgCodeView = view;
    // Debouncing ignores a click that follows the previous one too closely, which keeps a double
    // tap from sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getMsgCode();
      }
    });
    target.edit_msgcode = Utils.findRequiredViewAsType(source, R.id.edit_msgcode, "field 'edit_msgcode'", EditText.class);
    // btn_in and btn_out share onTypeBtnClick, which reads the clicked view's tag to tell them
    // apart.
    view = Utils.findRequiredView(source, R.id.btn_in, "field 'btn_in' and method 'onTypeBtnClick'");
    target.btn_in = Utils.castView(view, R.id.btn_in, "field 'btn_in'", TextView.class);
    inView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_out, "field 'btn_out' and method 'onTypeBtnClick'");
    target.btn_out = Utils.castView(view, R.id.btn_out, "field 'btn_out'", TextView.class);
    outView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeBtnClick(v);
      }
    });
    // The login, register and forget buttons bind only a method, so no activity field is set for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_btn, "method 'regist'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regist();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_btn, "method 'forgetPwd'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_switch = null;
    target.btn_msgcode = null;
    target.edit_msgcode = null;
    target.btn_in = null;
    target.btn_out = null;

    msgCodeView.setOnClickListener(null);
    msgCodeView = null;
    inView.setOnClickListener(null);
    inView = null;
    outView.setOnClickListener(null);
    outView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
