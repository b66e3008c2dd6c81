/*
 * Connects ModifyMobileActivity to its layout. Three EditTexts are assigned; text_msgcode is
 * assigned and also clicks through to getSms; btn_ok clicks through to submitChange. Both
 * clickable views are kept in fields so that unbind, which may run once, can detach their
 * listeners after nulling the four activity fields.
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

public class ModifyMobileActivity_ViewBinding implements Unbinder {
  private ModifyMobileActivity target;

  private View textMsgcodeView;

  private View btnOkView;

  @UiThread
  public ModifyMobileActivity_ViewBinding(final ModifyMobileActivity target, View source) {
    this.target = target;

    View view;
    target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);
    target.edit_msgcode = Utils.findRequiredViewAsType(source, R.id.edit_msgcode, "field 'edit_msgcode'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    // One lookup serves both the field and the click handler, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.text_msgcode, "field 'text_msgcode' and method 'getSms'");
    // castView checks that the found view is a TextView before storing it in the field.
    target.text_msgcode = Utils.castView(view, R.id.text_msgcode, "field 'text_msgcode'", TextView.class);
    textMsgcodeView = view;
    // Debouncing drops rapid repeat taps, limiting duplicate SMS requests from one burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'submitChange'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyMobileActivity target = this.target;
    // A null target means the binding is already cleared, so a second call throws rather than
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_mobile = null;
    target.edit_msgcode = null;
    target.edit_password = null;
    target.text_msgcode = null;

    textMsgcodeView.setOnClickListener(null);
    textMsgcodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
