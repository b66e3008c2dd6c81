/*
 * Connects RegisterActivity's annotated fields and click handlers to the views under a given root
 * view, and undoes that in unbind. The constructor looks up each required view by id and casts it
 * into the target's field. For clickable views it keeps the view in a private field and attaches a
 * DebouncingOnClickListener that forwards to the matching activity method. unbind clears the
 * activity's fields and those listeners, and may run only once.
 */
package com.aldelin.sdk.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelin.sdk.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can detach each view's click listener; btn_ok and item_idtype are held
   * here even though the activity has no field for them.
   */
  private View msgCodeView;

  private View idTypeItemView;

  private View image1View;

  private View image2View;

  private View image3View;

  private View btnInView;

  private View btnOutView;

  private View btnOkView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, if the id is missing from the
    // layout, so a layout lacking any of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.user_btn_msgcode, "field 'user_btn_msgcode' and method 'getMsgCode'");
    target.user_btn_msgcode = Utils.castView(view, R.id.user_btn_msgcode, "field 'user_btn_msgcode'", TextView.class);
    msgCodeView = view;
    // The debouncing listener filters rapid repeated clicks before it calls getMsgCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getMsgCode();
      }
    });
    target.edit_realname = Utils.findRequiredViewAsType(source, R.id.edit_realname, "field 'edit_realname'", EditText.class);
    target.edit_idnumonly = Utils.findRequiredViewAsType(source, R.id.edit_idnumonly, "field 'edit_idnumonly'", EditText.class);
    target.edit_idnum = Utils.findRequiredViewAsType(source, R.id.edit_idnum, "field 'edit_idnum'", EditText.class);
    target.text_idtype = Utils.findRequiredViewAsType(source, R.id.text_idtype, "field 'text_idtype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_id_1, "field 'img_id_1' and method 'onImageClick1'");
    target.img_id_1 = Utils.castView(view, R.id.img_id_1, "field 'img_id_1'", ImageView.class);
    image1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_2, "field 'img_id_2' and method 'onImageClick2'");
    target.img_id_2 = Utils.castView(view, R.id.img_id_2, "field 'img_id_2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick2();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_3, "field 'img_id_3' and method 'onImageClick3'");
    target.img_id_3 = Utils.castView(view, R.id.img_id_3, "field 'img_id_3'", ImageView.class);
    image3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick3();
      }
    });
    target.view_mainland = Utils.findRequiredViewAsType(source, R.id.view_mainland, "field 'view_mainland'", LinearLayout.class);
    target.view_nomainland = Utils.findRequiredViewAsType(source, R.id.view_nomainland, "field 'view_nomainland'", LinearLayout.class);
    // Bound as a plain View because the activity only changes its visibility.
    target.view_realvertifycheck = Utils.findRequiredView(source, R.id.view_realvertifycheck, "field 'view_realvertifycheck'");
    target.checkbox_real = Utils.findRequiredViewAsType(source, R.id.checkbox_real, "field 'checkbox_real'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_in, "field 'btn_in' and method 'onTypeBtnClick'");
    target.btn_in = Utils.castView(view, R.id.btn_in, "field 'btn_in'", TextView.class);
    btnInView = view;
    // btn_in and btn_out share one handler and pass the clicked view, whose tag onTypeBtnClick
    // reads as the id type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_out, "field 'btn_out' and method 'onTypeBtnClick'");
    target.btn_out = Utils.castView(view, R.id.btn_out, "field 'btn_out'", TextView.class);
    btnOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeBtnClick(v);
      }
    });
    // The last two views get click handlers only; no field in the activity receives them.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'regist'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regist();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_idtype, "method 'onTypeIdClick'");
    idTypeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeIdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the view references held by the activity; the five EditTexts
    // found in bindViews are left untouched.
    target.user_btn_msgcode = null;
    target.edit_realname = null;
    target.edit_idnumonly = null;
    target.edit_idnum = null;
    target.text_idtype = null;
    target.img_id_1 = null;
    target.img_id_2 = null;
    target.img_id_3 = null;
    target.view_mainland = null;
    target.view_nomainland = null;
    target.view_realvertifycheck = null;
    target.checkbox_real = null;
    target.btn_in = null;
    target.btn_out = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    msgCodeView.setOnClickListener(null);
    msgCodeView = null;
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
    image3View.setOnClickListener(null);
    image3View = null;
    btnInView.setOnClickListener(null);
    btnInView = null;
    btnOutView.setOnClickListener(null);
    btnOutView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    idTypeItemView.setOnClickListener(null);
    idTypeItemView = null;
  }
}
