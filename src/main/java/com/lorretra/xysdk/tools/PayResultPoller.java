/*
 * Polls the server once per second for an order's payment status until it is paid, the polls run
 * out, or the stop flag is cleared. Depending on customQuery, it uses a boolean endpoint or one
 * returning XyPayResultBean. On payment it calls onSuccess. When the bean lists tickets, it also
 * replaces PopupManage's fragment list with a CouponsFragment and opens PopupManageActivity
 * through the main handler. Call setListener before start() to receive outcomes.
 */
package com.lorretra.xysdk.tools;

import android.content.Intent;

import com.lorretra.xysdk.activity.PopupManageActivity;
import com.lorretra.xysdk.bean.XyPayResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.ui.fragment.CouponsFragment;

public class PayResultPoller extends Thread {
    /**
     * With the post-decrement check, queries run while the value counts 300 down to 0, so the
     * timeout comes on the 301st unpaid result, about five minutes.
     */
    private int remainingPolls = 300;
    private final String orderId;
    private final String tradeNo;
    private boolean customQuery = false;

    public void setListener(PollListener listener) {
        this.listener = listener;
    }

    private PollListener listener;

    private volatile boolean running = true;

    public PayResultPoller(String orderId, String tradeNo) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
    }

    public PayResultPoller(String orderId, String tradeNo, boolean customQuery) {
        this.orderId = orderId;
        this.tradeNo = tradeNo;
        this.customQuery = customQuery;
    }

    @Override
    public void run() {
        do{
            try {
                boolean paid = false;
                XyPayResultBean xyPayResultBean = null;
                if(customQuery){
                    paid = ApiRequests.getPayResultInfoCustom(orderId, tradeNo);
                }else{
                    xyPayResultBean = ApiRequests.getPayResultInfo(orderId, tradeNo);
                    // A null bean counts as not paid; in custom mode the bean stays null, so no
                    // coupon popup follows.
                    paid = xyPayResultBean != null && xyPayResultBean.getData().getPaid() != 0;
                }

                if (paid) {
                    if (null != this.listener) {
                        this.listener.onSuccess();
                        if(xyPayResultBean!=null&&xyPayResultBean.getData().getTickets()!=null&&xyPayResultBean.getData().getTickets().size()>0
                                ){
                            PopupManage.getInstance().getLstFragments().clear();
                            PopupManage.getInstance().getLstFragments().add(CouponsFragment.newInstance(xyPayResultBean.getData().getTickets()));
                            SdkConfig.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(SdkConfig.currentActivity, PopupManageActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    SdkConfig.currentActivity.startActivity(intent);
                                }
                            });
                            // Leaves the do-while just like the return below; the popup launches
                            // asynchronously on the main thread.
                            break;
                        }

                    }
                    return;
                } else {
                    if (remainingPolls-- <= 0) {
                        if (null != this.listener) this.listener.onTimeout();
                        return;
                    }
                    sleep(1000);
                }
            } catch (InterruptedException e) {
                // interrupted while waiting: keep polling while running
            }
        }while(running);
    }

    /**
     * Takes effect at the end of the current iteration, so a query and sleep already under way
     * still finish.
     */
    public void setStopFlag() {
        running = false;
    }

    public interface PollListener {
        void onSuccess();
        void onTimeout();
    }
}
