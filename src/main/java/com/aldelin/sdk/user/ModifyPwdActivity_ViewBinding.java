/*
 * Attaches a debouncing click listener to btn_ok that calls modifyPwd, and keeps the view so
 * unbind can remove the listener. No fields are bound, because the activity looks up its password
 * inputs itself. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.aldelin.sdk.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View btnOkView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'modifyPwd'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
