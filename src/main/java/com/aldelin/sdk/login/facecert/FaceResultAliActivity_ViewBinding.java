/*
 * Connects FaceResultAliActivity to its layout. The constructor fills the text_info, btn_ok,
 * img_icon and text_failed_reason fields from required views and makes btn_ok call ok() through a
 * debounced click listener. unbind clears those four fields, detaches the listener and drops the
 * activity reference, so the views no longer reach the activity. A second unbind throws
 * IllegalStateException.
 */
package com.aldelin.sdk.login.facecert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class FaceResultAliActivity_ViewBinding implements Unbinder {
  private FaceResultAliActivity target;

  private View viewBtnOk;

  @UiThread
  public FaceResultAliActivity_ViewBinding(final FaceResultAliActivity target, View source) {
    this.target = target;

    View view;
    target.text_info = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'text_info'", TextView.class);
    // Looked up once and used both as the btn_ok field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'ok'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
      }
    });
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.text_failed_reason = Utils.findRequiredViewAsType(source, R.id.text_failed_reason, "field 'text_failed_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's fields below can still be
    // reset.
    FaceResultAliActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_info = null;
    target.btn_ok = null;
    target.img_icon = null;
    target.text_failed_reason = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
