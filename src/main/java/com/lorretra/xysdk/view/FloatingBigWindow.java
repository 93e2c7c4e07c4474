/*
 * Shows the expanded floating menu panel, inflating a left- or right-docked layout according to
 * floatingType and wiring each icon to an action. Most actions report the tap through
 * StatisticsReporter, remove this panel with FloatWindowManager2.removeBigWindow, then start an
 * SDK screen flagged NEW_TASK and EXCLUDE_FROM_RECENTS. The back icon and taps on the panel itself
 * collapse it: the big window is removed before the small one is created. Which rows show is read
 * once from SdkConfig flags at construction, and the panel's declared size is published in static
 * fields.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.activity.SdkCenterActivity;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountState;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.view.common.ToastHelper;

public class FloatingBigWindow extends LinearLayout {
    /**
     * Static, so each new panel overwrites both values. They come from the layout params of
     * xysdk_big_window_layout, so they may be the MATCH_PARENT or WRAP_CONTENT constants rather
     * than pixels if the layout declares them that way.
     */
    public static int bigWindowWidth;
    public static int bigWindowHeight;
    /**
     * Filled with the default display's metrics when the constructor runs.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Only the exact string "left" picks the left layout; any other value, null included, falls to
     * the right layout because "left".equals(null) is false.
     */
    public FloatingBigWindow(final Activity activity,String floatingType) {
        super(activity);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        View view;
        if ("left".equals(floatingType)){
            // With a non-null root, inflate attaches the layout to this view and returns the root,
            // so view is this panel and its click listener catches taps that no child icon
            // consumes.
            view = LayoutInflater.from(activity).inflate(ResourceUtils.getIdByName(getContext(), "layout", "xysdk_float_window_big_left"), this);  // 左悬浮
        }else {
            view = LayoutInflater.from(activity).inflate(ResourceUtils.getIdByName(getContext(), "layout", "xysdk_float_window_big_right"), this);// 右悬浮
        }
        // Ids are looked up by name at runtime, so both layouts must define every id used here; a
        // missing one gives null and the following getLayoutParams or setVisibility call throws.
        View bigLayout = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_big_window_layout"));
        bigWindowWidth = bigLayout.getLayoutParams().width;
        bigWindowHeight = bigLayout.getLayoutParams().height;
        ImageView back = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_back"));
        ImageView download = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_download"));
        ImageView floatingRecharge = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_floating_recharge"));
        ImageView logout = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_logout"));
        ImageView account = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_account"));
        ImageView coupons = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_coupons"));

        ImageView floatingPoint = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_floating_point"));
        ImageView accountPoint = findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_account_point"));
        ImageView couponsPoint= findViewById(ResourceUtils.getIdByName(getContext(), "id", "xysdk_coupons_point"));
        // The badge dots start hidden, and nothing in this constructor shows them again.
        floatingPoint.setVisibility(View.INVISIBLE);
        accountPoint.setVisibility(View.INVISIBLE);
        couponsPoint.setVisibility(View.INVISIBLE);
        RelativeLayout rechargeRl = findViewById(ResourceUtils.getIdByName(getContext(),"id","xysdk_recharge_rl"));
        // The flags are read only here, so a later change to SdkConfig shows up only in a panel
        // built afterwards.
        rechargeRl.setVisibility(SdkConfig.isRechargeAllowed ? VISIBLE : GONE);
        RelativeLayout couponsRl = findViewById(ResourceUtils.getIdByName(getContext(),"id","xysdk_coupons_rl"));
        couponsRl.setVisibility(SdkConfig.isPaySwitchOn ? VISIBLE : GONE);


        download.setVisibility(VISIBLE);
        // The same "123" check decides what the download listener does, so the icon and the
        // behaviour change together.
        if ("123".equals(SdkConfig.emulatorFlag)) {
            download.setBackground(getResources().getDrawable(ResourceUtils.getIdByName(getContext(),"drawable","xysdk_scan_more_download_select")));
        }else {
            download.setBackground(getResources().getDrawable(ResourceUtils.getIdByName(getContext(),"drawable","xysdk_scan_download_select")));
        }

        account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.clickStatistics(activity, "floating-account", "", "");
                // The panel is removed before the screen starts; the same order holds in the
                // coupon and recharge handlers.
                FloatWindowManager2.removeBigWindow(activity);
                Intent intent = new Intent(getContext(), SdkCenterActivity.class);
                // type 0 is the value passed to SdkCenterActivity from this entry point.
                intent.putExtra("type",0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                getContext().startActivity(intent);
            }
        });
        coupons.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.clickStatistics(activity, "floating-coupon", "", "");
                FloatWindowManager2.removeBigWindow(activity);
                Intent intent = new Intent(getContext(), CouponsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("parent","floating");
                getContext().startActivity(intent);
            }
        });
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the "123" flag, an installed package gives a toast, swaps to the small
                // window and returns early, which skips the removal at the end; if it is not
                // installed, the confirm dialog is shown and control falls through to that
                // removal.
                if ("123".equals(SdkConfig.emulatorFlag)) {
                    boolean isYes = SdkConfig.isApkInstalled(activity, "com.lorretra.xymarket");
                    if (isYes) {
                        ToastHelper.XYToast(activity, "逍遥市场已安装");
                        FloatWindowManager2.removeBigWindow(activity);
                        FloatWindowManager2.createSmallWindow(activity);
                        return;
                    } else {
                        DownloadEnsureDialog dialog = new DownloadEnsureDialog(activity);
                        dialog.show();
                    }
                }else {
                    new QRDownActivity();
                    StatisticsReporter.clickStatistics(activity, "floating-download", "", "");
                    Intent intent = new Intent(getContext(), QRDownActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("parent","floating");
                    getContext().startActivity(intent);

                }
                // Reached by the dialog path and the QR screen path; neither one recreates the
                // small window here.
                FloatWindowManager2.removeBigWindow(activity);
            }
        });
        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.clickStatistics(activity, "floating-logout", "", "");
                // Logout does not call removeBigWindow; it cancels the float window through XYSDK,
                // then logs out with the "SDK_LOGOUT_ACCOUNT" tag.
                XYSDK.cancelFloatWindow(activity);
                XYSDK.logoutAccount(activity,"SDK_LOGOUT_ACCOUNT");
            }
        });

        floatingRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // AccountState.debugMode is cleared on every recharge tap, before the target
                // screen is chosen.
                AccountState.debugMode = false;
                // When identity verification is required, IDActivity opens with type 2 instead of
                // RechargeActivity; both get the same parent and Category extras.
                if (SdkConfig.needVerifyId()) {
                    // 实名认证
                    intent = new Intent(getContext(), IDActivity.class);
                    intent.putExtra("type", 2);
                } else {
                    intent = new Intent(getContext(), RechargeActivity.class);
                }
                StatisticsReporter.clickStatistics(activity, "floating-charge", "", "");
                FloatWindowManager2.removeBigWindow(activity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("parent","floating");
                intent.putExtra("Category","recharge");
                getContext().startActivity(intent);
            }
        });
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatWindowManager2.removeBigWindow(activity);
                FloatWindowManager2.createSmallWindow(activity);
            }
        });
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatWindowManager2.removeBigWindow(activity);
                FloatWindowManager2.createSmallWindow(activity);
            }
        });
    }
}
