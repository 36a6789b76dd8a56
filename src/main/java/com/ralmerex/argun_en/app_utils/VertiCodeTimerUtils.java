/*
 * Runs a countdown on one TextView by wrapping a single CountDownTimer in a lazily created
 * singleton. Callers bind the view with setTextView and then call start. Each tick, the view shows
 * the remaining seconds followed by the sending hint and cannot be clicked. When time runs out,
 * the view becomes clickable again and shows the default hint.
 */
package com.ralmerex.argun_en.app_utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VertiCodeTimerUtils {
    private static volatile VertiCodeTimerUtils instance = null;
    private TextView textView;
    private String defaultHint = "获取";
    private String sendingHint = "s后";
    private long totalTimeSpan = 60 * 1000;
    private long countDownInterval = 1000;

    private CountDownTimer countDownTimer;

    //单例模式
    private VertiCodeTimerUtils() {
        if (countDownTimer == null) {
            // The timer is built once, here, so it uses the span and interval the fields hold at
            // construction, 60000 ms and 1000 ms.
            countDownTimer = new CountDownTimer(totalTimeSpan, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds come from integer division: 42500 ms left shows 42 followed by
                    // the sending hint. Both hints are read at each tick, so setDefaultHint and
                    // setSendingHint also affect a countdown that is already running.
                    textView.setText(millisUntilFinished / 1000 + sendingHint);
                    textView.setClickable(false);
                }

                @Override
                public void onFinish() {
                    textView.setClickable(true);
                    textView.setText(defaultHint);
                    cancel();
                }
            };
        }
    }

    public static VertiCodeTimerUtils getInstance() {
        if (instance == null) {
            synchronized (VertiCodeTimerUtils.class) {
                if (instance == null) {
                    instance = new VertiCodeTimerUtils();
                }
            }
        }
        return instance;
    }

    public void start() {
        // textView is read on every tick, so start refuses to run until setTextView has bound a
        // view.
        if (textView == null) {
            throw new RuntimeException("NullPointerException:Please initialize the textView in " +
                "CountDownTimerUtils with setTextView()");
        }
        countDownTimer.start();
    }

    public void setDefaultHint(String defaultHint) {
        this.defaultHint = defaultHint;
    }

    public void setSendingHint(String sendingHint) {
        this.sendingHint = sendingHint;
    }

    public void setTotalTimeSpan(long totalTimeSpan) {
        this.totalTimeSpan = totalTimeSpan;
    }

    public VertiCodeTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return instance;
    }

    /**
     * Returns the singleton so calls can be chained, as in
     * getInstance().setTextView(view).start().
     */
    public VertiCodeTimerUtils setTextView(TextView textView) {
        this.textView = textView;
        return instance;
    }

}
