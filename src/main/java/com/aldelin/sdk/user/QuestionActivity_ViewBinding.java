/*
 * Connects QuestionActivity to its layout. The constructor finds the six question and answer views
 * and stores them in the activity's fields. It wires the OK button and the three question rows to
 * post and the three picker handlers through debouncing click listeners. The clickable views are
 * kept so unbind can remove their listeners, null the activity's fields and drop the target. A
 * second unbind throws.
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

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  private View viewQuestion1;
  private View btnOk;
  private View viewQuestion2;
  private View viewQuestion3;

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type, so the layout must keep these ids and types.
    target.text_question_1 = Utils.findRequiredViewAsType(source, R.id.text_question_1, "field 'text_question_1'", TextView.class);
    target.edit_anwser_1 = Utils.findRequiredViewAsType(source, R.id.edit_anwser_1, "field 'edit_anwser_1'", EditText.class);
    target.text_question_2 = Utils.findRequiredViewAsType(source, R.id.text_question_2, "field 'text_question_2'", TextView.class);
    target.edit_anwser_2 = Utils.findRequiredViewAsType(source, R.id.edit_anwser_2, "field 'edit_anwser_2'", EditText.class);
    target.text_question_3 = Utils.findRequiredViewAsType(source, R.id.text_question_3, "field 'text_question_3'", TextView.class);
    target.edit_anwser_3 = Utils.findRequiredViewAsType(source, R.id.edit_anwser_3, "field 'edit_anwser_3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'post'");
    btnOk = view;
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a fast double tap on OK runs post once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_question_1, "method 'onQ1Click'");
    viewQuestion1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQ1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_question_2, "method 'onQ2Click'");
    viewQuestion2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQ2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_question_3, "method 'onQ3Click'");
    viewQuestion3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQ3Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and nulled first, so a repeated unbind hits the null check instead of
    // touching cleared fields.
    QuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_question_1 = null;
    target.edit_anwser_1 = null;
    target.text_question_2 = null;
    target.edit_anwser_2 = null;
    target.text_question_3 = null;
    target.edit_anwser_3 = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    btnOk.setOnClickListener(null);
    btnOk = null;
    viewQuestion1.setOnClickListener(null);
    viewQuestion1 = null;
    viewQuestion2.setOnClickListener(null);
    viewQuestion2 = null;
    viewQuestion3.setOnClickListener(null);
    viewQuestion3 = null;
  }
}
