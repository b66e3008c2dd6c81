/*
 * Connects FaceInfoeditActivity to its inflated layout for one bind/unbind cycle. The constructor
 * fills the activity's fields from source and keeps the button view. unbind, allowed once, nulls
 * those fields and detaches the button's listener.
 */
package com.aldelin.sdk.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

/**
 * Binds the four fields and routes btn_ok clicks to startFaceCert; edit_banknum binds as a TextView.
 */
public class FaceInfoeditActivity_ViewBinding implements Unbinder {
  private FaceInfoeditActivity target;

  private View btnOkView;

  @UiThread
  public FaceInfoeditActivity_ViewBinding(final FaceInfoeditActivity target, View source) {
    this.target = target;

    View view;
    target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_idnum = Utils.findRequiredViewAsType(source, R.id.edit_idnum, "field 'edit_idnum'", EditText.class);
    // findRequiredViewAsType casts to TextView, so any TextView subclass in the layout passes, and
    // a missing view fails with this description.
    target.edit_banknum = Utils.findRequiredViewAsType(source, R.id.edit_banknum, "field 'edit_banknum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'startFaceCert'");
    btnOkView = view;
    // Debouncing ignores rapid repeat taps, so a double tap starts certification only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFaceCert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceInfoeditActivity target = this.target;
    // target becomes null after the first unbind, so a repeated call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_mobile = null;
    target.edit_name = null;
    target.edit_idnum = null;
    target.edit_banknum = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
