/*
 * Connects SafeSettingActivity to its layout. It stores the face status label in the activity and
 * attaches debounced click listeners that call the activity's handlers. autherFirst, autherNormal
 * and autherTop are each reached from two views, the level's row and its status text. The
 * bank-card text and the face row have one view each. All eight views are kept so unbind can
 * detach their listeners, clear the activity's field and drop the target. A second unbind throws.
 */
package com.aldelin.sdk.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class SafeSettingActivity_ViewBinding implements Unbinder {
  private SafeSettingActivity target;

  /**
   * Each clicked view is kept so its listener can be removed in unbind. An Item name is a level's
   * row and a Text name is its status label.
   */
  private View autherFirstItem;
  private View autherFirstText;
  private View autherNormalText;
  private View autherNormalItem;
  private View autherTopText;
  private View autherTopItem;
  private View autherTopBankText;
  private View faceCertItem;

  @UiThread
  public SafeSettingActivity_ViewBinding(final SafeSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a TextView. refreshAuthStatus writes
    // to this field.
    target.safe_facecert_text = Utils.findRequiredViewAsType(source, R.id.safe_facecert_text, "field 'safe_facecert_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.safe_item_auther_first, "method 'autherFirst'");
    autherFirstItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherFirst();
      }
    });
    // The status text gets its own listener that calls the same handler as its row, so a click on
    // either one runs the same checks.
    view = Utils.findRequiredView(source, R.id.safe_auther_first_text, "method 'autherFirst'");
    autherFirstText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherFirst();
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_auther_normal_text, "method 'autherNormal'");
    autherNormalText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_item_auther_normal, "method 'autherNormal'");
    autherNormalItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_auther_top_text, "method 'autherTop'");
    autherTopText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_item_auther_top, "method 'autherTop'");
    autherTopItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherTop();
      }
    });
    // The listener is attached whatever the label's visibility. autherTopBank checks the status
    // itself before opening anything.
    view = Utils.findRequiredView(source, R.id.safe_auther_top_bank_text, "method 'autherTopBank'");
    autherTopBankText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autherTopBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.safe_item_facecert, "method 'faceCert'");
    faceCertItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceCert();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeSettingActivity target = this.target;
    // The target is nulled before cleanup, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this one field is bound. The activity finds the other labels by id itself.
    target.safe_facecert_text = null;

    autherFirstItem.setOnClickListener(null);
    autherFirstItem = null;
    autherFirstText.setOnClickListener(null);
    autherFirstText = null;
    autherNormalText.setOnClickListener(null);
    autherNormalText = null;
    autherNormalItem.setOnClickListener(null);
    autherNormalItem = null;
    autherTopText.setOnClickListener(null);
    autherTopText = null;
    autherTopItem.setOnClickListener(null);
    autherTopItem = null;
    autherTopBankText.setOnClickListener(null);
    autherTopBankText = null;
    faceCertItem.setOnClickListener(null);
    faceCertItem = null;
  }
}
