/*
 * Connects SmsVertifyActivity to its layout. The constructor finds each required view in the given
 * root, fills the activity's view fields, and attaches debounced click handlers that call
 * getMsgCode and login. unbind reverses this, clearing the fields and listeners so the views no
 * longer hold the activity. It may run only once; a second call throws IllegalStateException.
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

public class SmsVertifyActivity_ViewBinding implements Unbinder {
  private SmsVertifyActivity target;

  private View viewBtnMsgcode;

  private View viewBtnLogin;

  @UiThread
  public SmsVertifyActivity_ViewBinding(final SmsVertifyActivity target, View source) {
    this.target = target;

    View view;
    // One view serves both as the btn_msgcode field and as the target of the code button's click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_msgcode, "field 'btn_msgcode' and method 'getMsgCode'");
    target.btn_msgcode = Utils.castView(view, R.id.btn_msgcode, "field 'btn_msgcode'", TextView.class);
    viewBtnMsgcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getMsgCode();
      }
    });
    target.edit_msgcode = Utils.findRequiredViewAsType(source, R.id.edit_msgcode, "field 'edit_msgcode'", EditText.class);
    target.text_hint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'text_hint'", TextView.class);
    // The login button has no field in the activity; only this reference is kept, so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsVertifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.btn_msgcode = null;
    target.edit_msgcode = null;
    target.text_hint = null;

    viewBtnMsgcode.setOnClickListener(null);
    viewBtnMsgcode = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
