/*
 * Shows a countdown on the given TextView in whole seconds followed by 秒, and posts the string
 * "finish" on the default EventBus when time runs out.
 */
package com.dradelio.hjrider.order.order_out;

import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

public class CountDownTimer extends android.os.CountDownTimer {
    private TextView mTextView;

    public CountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms shows "4秒".
        mTextView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        EventBus.getDefault().post("finish");
    }
}
