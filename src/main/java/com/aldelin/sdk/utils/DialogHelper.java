/*
 * Builds and shows a two-button MaterialDialog and returns it, so the caller can keep a handle to
 * it. Each button wraps the caller's listener.
 */
package com.aldelin.sdk.utils;

import android.content.Context;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

public class DialogHelper {

    /**
     * A two-button dialog; either button closes it, then runs its listener.
     */
    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
                                                   String okText, String cancelText,
                                                   final OnBtnClickL onOk, final OnBtnClickL onCancel) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.title(title)
                .content(content)
                .btnNum(2)
                .btnText(okText, cancelText)
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Dismissing before the listener runs means a listener that opens another
                        // dialog or finishes the activity no longer has this one on screen.
                        dialog.dismiss();
                        // Both onOk and onCancel must be non-null, because each is called without
                        // a check.
                        onOk.onBtnClick();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        onCancel.onBtnClick();
                    }
                });
        dialog.show();
        return dialog;
    }
}
