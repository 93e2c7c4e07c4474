/*
 * Gives subclasses a countdown built on TickTimer with a one-second interval, forwarding each tick
 * to onTimerTick and the end to onTimerFinish. Only one timer is held, and startTimer cancels any
 * previous one before starting the next.
 */
package com.lorretra.xysdk.ui.fragment;

import com.lorretra.xysdk.view.common.TickTimer;

public abstract class TimerFragment extends NextPageFragment {

    private TickTimer timer;

    /**
     * 开启倒计时
     *
     * @param millisInFuture 倒计时时长
     */
    protected void startTimer(long millisInFuture) {
        // Cancelling first keeps two countdowns from driving the same callbacks at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new TickTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        };
        timer.start();
    }

    /**
     * 取消计时器
     */
    protected void cancelTimer() {
        // Cancels only a timer that exists and still reports itself alive. The field is kept, so a
        // later startTimer still finds it.
        if (timer != null && timer.getIsAlive()) {
            timer.cancel();
        }
    }


    /**
     * 该方法在倒计时每秒调用
     */
    protected abstract void onTimerTick(long millisUntilFinished);

    /**
     * 倒计时完成
     */
    protected abstract void onTimerFinish();
}
