/*
 * Connects SmsVertifyHintActivity to its layout. The constructor fills the text_mobile field and
 * makes the required Next button call next() through a debounced click listener. unbind clears the
 * field, detaches the listener and drops the activity reference; calling it a second time throws
 * IllegalStateException.
 */
package com.aldelin.sdk.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class SmsVertifyHintActivity_ViewBinding implements Unbinder {
  private SmsVertifyHintActivity target;

  private View viewBtnNext;

  @UiThread
  public SmsVertifyHintActivity_ViewBinding(final SmsVertifyHintActivity target, View source) {
    this.target = target;

    View view;
    target.text_mobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'text_mobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    // Kept only so unbind can remove its listener, since the button has no field in the activity.
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsVertifyHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_mobile = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
