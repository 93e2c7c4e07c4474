/*
 * Dialog for scan-to-pay that draws a QR code from payCode and runs a 10-minute on-screen
 * countdown while a PayResultPoller checks the charge. startCountDownTimer restarts the timer and
 * poller together. When time runs out, the code is masked, polling stops and the centre icon
 * becomes a refresh button. That button fetches a new code through ApiRequests.refreshOrderQR, and
 * resetPayQR then redraws the code and restarts both. A poller success, or the user confirming a
 * close, goes through onDismiss, which stops the timer and poller before dismissing. It then
 * reports onSuccess or onFailure to resultListener.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.RequestCallback;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.OrderResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.PayResultPoller;
import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;

import java.util.concurrent.TimeUnit;

/**
 * 扫码支付二维码界面
 */
public class PayQrCodeFragment extends BaseDialogFragment implements PayResultPoller.PollListener{
    private int payType; //支付方式
    private String payCode;
    private String chargeId = "";
    /**
     * Set in getParameter to the last payment's custom app id when that is non-empty, otherwise to
     * the game params appid. It is passed to each new poller.
     */
    String appId = "";

    private ImageView maskImage; //遮罩
    private ImageView qrCenterImage; // 二维码中间图标
    private TextView hoursText;
    private TextView minutesText;
    private TextView secondsText;

    private TextView titleText; //标题
    private TextView closeButton; // 关闭
    private ImageView qrCodeImage; // 二维码图片
    private ImageView appIcon;

    private CommonEnsureDialog ensureDialog;

    /**
     * Receives the payment outcome; when null, success and cancel close the dialog without
     * reporting.
     */
    private RequestCallback resultListener;

    private PayResultPoller statusPoller;

    private CountDownTimer2 countDownTimer;

    /**
     * Requests the dialog to be shown, under the tag "pay_qr_code", before returning it. The
     * caller sets the listener on the returned instance afterwards.
     */
    public static PayQrCodeFragment newInstance(FragmentActivity context, int payType, String payCode, String chargeId) {
        Bundle arg = new Bundle();
        arg.putInt("type", payType);
        arg.putString("code", payCode);
        arg.putString("charge_id", chargeId);

        PayQrCodeFragment fragment = new PayQrCodeFragment();
        fragment.setArguments(arg);
        fragment.show(context.getSupportFragmentManager(), "pay_qr_code");
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(getContext(), "xy_fragment_pay_qr_code");
    }

    @Override
    protected View initView() {
        RelativeLayout tv = (RelativeLayout) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "rl_qr"));
        maskImage = (ImageView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_mask"));
        qrCenterImage = (ImageView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_qr_center"));

        hoursText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_hour"));
        minutesText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_min"));
        secondsText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_s"));
        titleText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        closeButton = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
        qrCodeImage = (ImageView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_qr_code"));
        appIcon = (ImageView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_app_icon"));
        return rootView;
    }

    @Override
    protected String initModule() {
        return "";
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowEnsureDialog();
            }
        });

        // Both this and resetPayQR size the bitmap from the same dimension resource, so a
        // refreshed code keeps the same size.
        int qrCodeSize = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_212"));
        Bitmap bitmap = QrCodeUtils.createQRCode(payCode, qrCodeSize, 2);
        qrCodeImage.setImageBitmap(bitmap);

        // 判断是哪种支付
        if (2000 == payType) {
            // Type 2000 selects the Alipay title and icon and 2001 the WeChat ones; any other
            // value keeps the layout's default title and icon.
            titleText.setText("支付宝扫码支付");
            appIcon.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_ic_pay_ali"));
        } else if (2001 == payType) {
            titleText.setText("微信扫码支付");
            appIcon.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_ic_pay_wechat"));
        }

        // Starts the countdown and the status poller together on first display.
        startCountDownTimer();
    }

    @Override
    protected int initWindowWidth() {
        return getPx("xy_new1600_common_padding_328");
    }

    @Override
    protected int initWindowHeight() {
        return getPx("xy_new1600_common_padding_383");
    }

    @Override
    protected void getParameter(Bundle arguments) {
        payType = arguments.getInt("type");
        payCode = arguments.getString("code");
        appId = "";
        if (SdkConfig.lastPayment != null && !TextUtils.isEmpty(SdkConfig.lastPayment.getCustomAppId())) {
            appId = SdkConfig.lastPayment.getCustomAppId();
        } else {
            appId = SdkConfig.gameParams.getAppid();
        }
        chargeId = arguments.getString("charge_id");
    }

    /**
     * The confirm dialog is created once and reused, and a second tap while it is showing does
     * nothing. Confirming clears the reload-bill flag, tears everything down through onDismiss,
     * then reports onFailure.
     */
    private void onShowEnsureDialog() {
        if (ensureDialog == null) {
            ensureDialog = new CommonEnsureDialog(getContext());
        }
        if (!ensureDialog.isShowing()) {
            ensureDialog.show();
            ensureDialog.getContentView().setText("是否取消支付？");
            ensureDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureDialog.dismiss();
                    UserDataCache.setReloadBill(false);
                    onDismiss();
                    if (resultListener != null) {
                        resultListener.onFailure();
                    }
                }
            });
        }

    }

    /**
     * Stops the timer and the poller before dismissing, so no tick or poll result arrives for a
     * closed dialog. Nulling the timer makes a repeated call skip the cancel.
     */
    private void onDismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (statusPoller != null) {
            statusPoller.setStopFlag();
        }
        dismiss();
    }

    private void addQrCodeMask() {
        maskImage.setVisibility(View.VISIBLE);
    }

    private void handleTimerFinish() {
        if (maskImage != null) {
            maskImage.setVisibility(View.VISIBLE);

        }
        // Raises the centre icon above the now visible mask so it can be seen and tapped as the
        // refresh button.
        qrCenterImage.bringToFront();
        int refreshResId = ResourceUtils.getDrawableId(getContext(),"xy_ic_refresh");
        // A zero resource id is skipped, leaving the current icon in place.
        if (refreshResId != 0) {
            qrCenterImage.setImageResource(refreshResId);
            qrCenterImage.setBackground(null);
        }

        qrCenterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success result is posted to the current activity's UI thread before views
                // are touched. Failure only goes to the base class, so the mask stays and the user
                // can tap again to retry.
                ApiRequests.refreshOrderQR(chargeId, new ApiResult<OrderResultBean>(){
                     @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(final OrderResultBean result) {
                        super.onSuccess(result);
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetPayQR(result);
                            }
                        });
                    }
                });
                // Shown as soon as the request is sent, before any result arrives.
                Toast.makeText(getContext(), "刷新二维码", Toast.LENGTH_SHORT).show();
            }
        });
        // Polling stops once the code has expired; resetPayQR restarts it through
        // startCountDownTimer.
        if (statusPoller != null) {
            statusPoller.setStopFlag();
        }
    }

    /**
     * Expects result.getData() to hold the new code. The click listener is removed so the logo no
     * longer triggers a refresh while the new code is valid.
     */
    private void resetPayQR(OrderResultBean result) {
        if (maskImage != null) {
            maskImage.setVisibility(View.GONE);
        }

        payCode = result.getData().getCode();
        int logoId = ResourceUtils.getDrawableId(getContext(), "xysdk_common_logo");
        if (logoId != 0) {
            qrCenterImage.setImageResource(logoId);
            qrCenterImage.setBackground(null);
        }
        qrCenterImage.setOnClickListener(null);

        // Restarts the 10-minute window and a fresh poller before the new bitmap is drawn.
        startCountDownTimer();

        int qrCodeSize = getContext().getResources().getDimensionPixelSize(ResourceUtils.getDimenId(getContext(), "xy_new1600_common_padding_212"));
        Bitmap bitmap = QrCodeUtils.createQRCode(payCode, qrCodeSize, 2);
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * Cancels any running timer and stops the old poller first, so only one of each stays active
     * after a restart. The countdown is 10*60*1000 = 600000 ms with a 10 ms tick, giving 60000
     * ticks.
     */
    private void startCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (statusPoller != null) {
            statusPoller.setStopFlag();
        }
        countDownTimer = new CountDownTimer2(10 * 60 * 1000, 10) {
            // 倒计时完成后回调
            @Override
            public void onFinish() {
                // Draws 00 00 00 before switching to the expired state.
                updateTimerUI(0);
                // 此处可执行倒计时完成后的操作
                handleTimerFinish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                updateTimerUI(millisUntilFinished);
            }
        };
        countDownTimer.start();

        // A new poller is made on each start, using the current chargeId and appId.
        statusPoller = new PayResultPoller(chargeId, appId);
        statusPoller.setListener(this);
        statusPoller.start();
    }

    // 在主线程更新UI
    private void updateTimerUI(long millisUntilFinished) {
        // 格式化时间
        long hours = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        // The three fields show minutes, seconds and hundredths of a second. For example, 125430
        // ms gives toMinutes 2, toSeconds 125 % 60 = 5 and (125430 % 1000) / 10 = 43, shown as 02
        // 05 43.
        long mins = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        long secs = (millisUntilFinished % 1000) / 10; // 使用10毫秒间隔

        // 更新UI
        secondsText.setText(String.format("%02d", secs));
        minutesText.setText(String.format("%02d", mins));
        hoursText.setText(String.format("%02d", hours));
    }


    /**
     * Timer run on the main looper that subtracts the interval from the remaining time on each run
     * instead of reading a clock. With 30 ms and an interval of 10, the ticks report 20 and 10,
     * then the third run reaches 0 and calls onFinish.
     */
    private static abstract class CountDownTimer2 {
        private final long interval;
        private long millisRemaining;
        private Handler handler;
        private Runnable tickTask;
        private boolean running = false;

        public CountDownTimer2(long millisInFuture, long countDownInterval) {
            this.interval = countDownInterval;
            this.millisRemaining = millisInFuture;
        }

        public final synchronized void start() {
            // Calling start again while running does nothing. After cancel it creates a new
            // handler and continues from the remaining time, which is not reset.
            if (running) return;

            running = true;
            handler = new Handler(Looper.getMainLooper()); // 在主线程执行

            tickTask = new Runnable() {
                @Override
                public void run() {
                    millisRemaining -= interval;

                    // onFinish runs before cancel, and cancel then clears running because no
                    // further run is posted.
                    if (millisRemaining <= 0) {
                        onFinish();
                        cancel();
                    } else {
                        onTick(millisRemaining);
                        // 调度下次任务
                        handler.postDelayed(this, interval);
                    }
                }
            };

            // 开始第一次滴答
            handler.postDelayed(tickTask, interval);
        }

        /**
         * If start was never called, handler and tickTask are null, so only running is cleared.
         */
        public final synchronized void cancel() {
            if (handler != null && tickTask != null) {
                handler.removeCallbacks(tickTask);
            }
            running = false;
        }

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();
    }

    public void setListener(RequestCallback listener) {
        this.resultListener = listener;
    }

    @Override
    public void onSuccess() {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDismiss();
                if (resultListener != null) {
                    resultListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
