package com.jalratra.beautifulcarwash.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Counts a TextView (a "get code" button) down second by second, e.g. "59s", keeping it disabled
 * meanwhile, then restores its own text and enables it again.
 */
public class CountDownUtil {
    private TextView textView;
    /**
     * Default is 60 seconds.
     */
    private long countDownMillis = 60000;
    private View.OnClickListener onClickListener;
    private CharSequence originalText;
    private long remainSeconds;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs every second on the main looper. The button stays disabled until the count reaches 0,
     * then gets back the text saved by start.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds > 0) {
                textView.setText(remainSeconds + "s");
                handler.postDelayed(this, 1000);
            } else {
                textView.setText(originalText);
                textView.setEnabled(true);
            }
        }
    };

    public CountDownUtil(TextView textView) {
        this.textView = textView;
    }

    public CountDownUtil setCountDownMillis(long millis) {
        this.countDownMillis = millis;
        return this;
    }

    /**
     * The listener is told, with the TextView, when the countdown starts (the code was sent).
     */
    public CountDownUtil setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void start() {
        originalText = textView.getText();
        // Whole seconds, truncated: 60000 gives 60 ("60s", then "59s" down to "1s"), 1500 gives 1,
        // and anything under 1000 shows "0s" for one second.
        remainSeconds = countDownMillis / 1000;
        textView.setEnabled(false);
        textView.setText(remainSeconds + "s");
        handler.postDelayed(tick, 1000);
        if (onClickListener != null) {
            // Called after the countdown is shown, so the listener sees the button already
            // disabled.
            onClickListener.onClick(textView);
        }
    }
}
