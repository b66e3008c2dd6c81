/*
 * Ties AuthFirstActivity's views to its package-private fields for the life of one binding. The
 * constructor must run with the inflated layout as source, and unbind may be called once to
 * release everything.
 */
package com.aldelin.sdk.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

/**
 * Binds the three input fields and routes btn_ok clicks to submitRealName.
 */
public class AuthFirstActivity_ViewBinding implements Unbinder {
  private AuthFirstActivity target;

  private View btnOkView;

  @UiThread
  public AuthFirstActivity_ViewBinding(final AuthFirstActivity target, View source) {
    this.target = target;

    View view;
    target.edit_user = Utils.findRequiredViewAsType(source, R.id.edit_user, "field 'edit_user'", EditText.class);
    target.edit_idnum = Utils.findRequiredViewAsType(source, R.id.edit_idnum, "field 'edit_idnum'", EditText.class);
    target.edit_realname = Utils.findRequiredViewAsType(source, R.id.edit_realname, "field 'edit_realname'", EditText.class);
    // The button is kept in btnOkView only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'submitRealName'");
    btnOkView = view;
    // The debouncing listener drops rapid repeat taps, which limits duplicate submissions of the
    // same form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitRealName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthFirstActivity target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_user = null;
    target.edit_idnum = null;
    target.edit_realname = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
