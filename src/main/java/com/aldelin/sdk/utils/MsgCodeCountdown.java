package com.aldelin.sdk.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * After a code is sent, the code button waits out 60 seconds, showing the seconds left, then
 * takes its text back.
 */
public class MsgCodeCountdown extends CountDownTimer {

    private final TextView button;
    private final CharSequence text;

    public MsgCodeCountdown(TextView button) {
        super(60 * 1000, 1000);
        this.button = button;
        // The label is saved before the button is disabled. The button stays disabled until the
        // timer is started and finishes.
        this.text = button.getText();
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59 400 ms left shows as 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
