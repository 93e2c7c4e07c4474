package com.lorretra.xysdk.view.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时器，用法同 android.os.CountDownTimer，另外记录计时器是否在运行
 */
public abstract class TickTimer {

    private static final int MSG = 1;

    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;
    private boolean isAlive = false;

    /**
     * @param millisInFuture    倒计时总时长（毫秒）
     * @param countDownInterval onTick 回调间隔（毫秒）
     */
    public TickTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * 取消倒计时
     */
    public synchronized final void cancel() {
        cancelled = true;
        isAlive = false;
        handler.removeMessages(MSG);
    }

    /**
     * 开始倒计时
     */
    public synchronized final TickTimer start() {
        cancelled = false;
        handler.removeMessages(MSG);
        if (millisInFuture <= 0) {
            isAlive = false;
            onFinish();
            return this;
        }
        isAlive = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    /**
     * 计时器是否在运行
     */
    public boolean getIsAlive() {
        return isAlive;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (TickTimer.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    isAlive = false;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // 扣除 onTick 执行耗时
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    if (millisLeft < countdownInterval) {
                        // 剩余时间不足一个间隔，到时直接结束
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = countdownInterval - lastTickDuration;
                        // onTick 耗时超过间隔时跳到下一个间隔
                        while (delay < 0 && countdownInterval > 0) delay += countdownInterval;
                        if (delay < 0) delay = 0;
                    }
                    if (!cancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
