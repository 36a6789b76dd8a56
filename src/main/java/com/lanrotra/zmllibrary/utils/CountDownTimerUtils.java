/*
 * Runs one process-wide countdown that drives one TextView. While the countdown runs, the view
 * shows the seconds left followed by sendingHint and cannot be clicked. When it finishes, the view
 * is clickable again and shows defaultHint. getInstance creates the single instance, setTextView
 * must be called before start, and the timing setters rebuild the underlying CountDownTimer.
 */
package com.lanrotra.zmllibrary.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtils {

    private CountDownTimer countDownTimer;
    private TextView textView;// 发送验证码的按钮
    private String defaultHint = "获取";// 发送验证码按钮的提示语1
    private String sendingHint = "s";// 发送验证码按钮的提示语2
    private long totalTimeSpan = 60 * 1000;// 倒计时总毫秒数
    private long countDownInterval = 1 * 1000;// 每秒会调用一次onTick()方法
    private static volatile CountDownTimerUtils countDownTimerUtils = null;

    private CountDownTimerUtils() {
        initTimer();
    }

    private void initTimer() {
        if (countDownTimer == null) {
            // Built with the current total and tick interval; the setters build it again with
            // their new values, and a countdown already running goes on to its end.
            countDownTimer = new CountDownTimer(totalTimeSpan, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder; for example, 59999 ms left shows "59s"
                    // with the default sendingHint.
                    textView.setText(millisUntilFinished / 1000 + sendingHint);
                    textView.setClickable(false);// 发送按钮不可点击

                }

                @Override
                public void onFinish() {
                    textView.setClickable(true);// 发送按钮可点击
                    textView.setText(defaultHint);
                    cancel();
                }

            };
        }
    }

    public static CountDownTimerUtils getInstance() {
        if (countDownTimerUtils == null) {
            synchronized (CountDownTimerUtils.class) {
                if (countDownTimerUtils == null) {
                    countDownTimerUtils = new CountDownTimerUtils();
                }
            }
        }
        return countDownTimerUtils;
    }

    public void start() {

        // Fails at once with an explicit message, rather than with a NullPointerException later
        // inside onTick.
        if (textView == null) {
            throw new RuntimeException("NullPointerException:Please initialize the textView in CountDownTimerUtils with setTextView()");
        }

        countDownTimer.start();

    }

    /**
     * onFinish reads this when the countdown ends, so a change made mid-countdown still applies.
     */
    public void setDefaultHint(String defaultHint) {
        this.defaultHint = defaultHint;
    }

    /**
     * onTick reads this on every tick, so the next tick shows the new suffix.
     */
    public void setSendingHint(String sendingHint) {
        this.sendingHint = sendingHint;
    }

    /**
     * 设置总时间间隔
     *
     * @param totalTimeSpan
     */
    public void setTotalTimeSpan(long totalTimeSpan) {
        this.totalTimeSpan = totalTimeSpan;
        countDownTimer = null;
        initTimer();
    }

    /**
     * 设置计时间隔
     *
     * @param countDownInterval
     * @return
     */
    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        countDownTimer = null;
        initTimer();
        // Returns the singleton so calls can be chained; setTotalTimeSpan returns nothing and
        // cannot be chained.
        return countDownTimerUtils;
    }

    /**
     * 设置定时任务Textview
     *
     * @param textView
     * @return
     */
    public CountDownTimerUtils setTextView(TextView textView) {
        this.textView = textView;
        return countDownTimerUtils;
    }


}
