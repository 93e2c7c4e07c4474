/*
 * Shows a WeChat login QR code and polls until the scan yields an access token and openid, which
 * it returns to the caller. onCreate reports a statistics event. initView then inflates the layout
 * and finds the views, and initData requests the QR info. Its success callback draws the code on
 * the UI thread, records the start time, lifetime and ticket, and starts polling. startPolling
 * runs an exchange on a fresh thread about every 5 seconds until the lifetime ends; a successful
 * exchange sets result code 2 and finishes, and onDestroy removes any pending poll and dismisses
 * the dialogs.
 */
package com.lorretra.xysdk.view;

import app.callback.TipsListener;
import app.callback.ApiResult;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.WechatLoginQrInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.AccountManager;
import com.lorretra.xysdk.tools.QrCodeUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.HttpUtil2;
import com.lorretra.xysdk.tools.StatisticsReporter;

import org.json.JSONObject;


public class WechatLoginDialog extends Activity {
    private HintDialog loadingDialog, tipDialog, extraDialog;

    private String parentId;

    private TextView backButton;

    private ImageView qrImage;

    private int expireSeconds;

    private long qrStartTime;

    private String ticket;

    private Runnable pollRunnable;

    /**
     * Built with the default constructor during activity construction, so messages are handled on
     * the main thread. A what of 0 closes the screen. Any other value shows a tip for 1500 ms,
     * with 404 and -2 mapped to their own texts and everything else to a generic error.
     * loadingDialog is dismissed first, so initView must have run before any message arrives.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if (msg.what == 0) {
                finish();
            } else {
                String tip = "未知错误";
                switch (msg.what) {
                    case 404:
                        tip = "网络连接失败";
                        break;
                    case -2:
                        tip = "用户名已存在";
                        break;
                }
                tipDialog = new HintDialog(WechatLoginDialog.this, "XYSDKHintDialog");
                tipDialog.showDialogTimeout(3, tip, 1500, new TipsListener() {
                    @Override
                    public void onTipsFinished() {
                        //登录失败
                    }
                });
            }
        }
    };

    /**
     * Returns the openid and token under the extras "openid" and "token" with result code 2, then
     * closes the screen.
     */
    private void back(String openid, String token) {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("openid", openid);

        setResult(2, intent);
        finish();
    }

    /**
     * Runs one exchange attempt on a new thread, because it makes a blocking HTTP GET. It does
     * nothing unless the third-party login check passes for the WeChat type. An empty response, an
     * empty field or the text "null" in either field ends the attempt silently, and the next poll
     * tick tries again; exceptions are printed and dropped the same way.
     */
    private void dealWith(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String access_token = "";
                    String openId = "";

                    // 通过服务端用授权码换取token
                    if (AccountManager.isThirdPartyLogin(AccountManager.wxLoginType)) {
                        String url = String.format(SdkConfig.accountBaseUrl + "/" + SdkConfig.apiVersion + "/tbd.php?type=%s&code=%s", AccountManager.wxLoginType, code);
                        String ret = HttpUtil2.sendGet(url);
                        if (TextUtils.isEmpty(ret)) {
                            return;
                        }
                        JSONObject obj = new JSONObject(ret);
                        access_token = obj.optString("access_token", "");
                        openId = obj.optString("openid", "");
                    }

                    // org.json's optString turns a JSON null into the text "null", so both values
                    // are checked against that text as well as for emptiness.
                    if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openId)
                            || access_token.equals("null") || openId.equals("null")) {
                        return;
                    }

                    back(openId, access_token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ApiRequests.requestWechatLoginQrCode(new ApiResult<WechatLoginQrInfoBean>() {
            @Override
            public void onFailure(int status, String msg) {
                super.onFailure(status, msg);
            }

            @Override
            public void onSuccess(final WechatLoginQrInfoBean qrInfoBean) {
                super.onSuccess(qrInfoBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = QrCodeUtils.createQRCode(qrInfoBean.getUrl(), 500);

                        // The start time is taken when the code is displayed, so the lifetime
                        // counts from display rather than from the request.
                        qrStartTime = System.currentTimeMillis();
                        expireSeconds = qrInfoBean.getExpireSeconds();
                        qrImage.setImageBitmap(bitmap);

                        ticket = qrInfoBean.getTicket();

                        // Polling starts only after ticket, start time and lifetime are set,
                        // because the poll loop reads all three.
                        startPolling();
                    }
                });
            }
        });
    }

    private void initView() {
        loadingDialog = new HintDialog(this, "XYSDKHintDialog");

        Context context = getApplicationContext();
        setContentView(ResourceUtils.getIdByName(context, "layout", "xy_dialog_wechat_login"));

        backButton = findViewById(ResourceUtils.getIdByName(context, "id", "btn_back"));
        qrImage = findViewById(ResourceUtils.getIdByName(context, "id", "iv_qr"));
    }

    private void startPolling() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: a code shown at 10,000 ms with a 120-second lifetime gives an
                // expireTime of 130,000. Ticks then run at 10,000, 15,000 and so on, and the first
                // tick after 130,000 returns without reposting, which ends the loop.
                long expireTime = qrStartTime + expireSeconds * 1000;
                if (System.currentTimeMillis() > expireTime) {
                    return;
                }
                // The ticket is sent as the code in the exchange request.
                dealWith(ticket);
                // Reposting this same runnable forms the loop; the first run was posted with no
                // delay, so the first attempt happens at once.
                pollHandler.postDelayed(this, 5000);
            }
        };

        pollHandler.post(pollRunnable);
    }

    /**
     * Left empty so the default back handling never closes the screen; onKeyDown handles the first
     * back press itself.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);

        parentId = getIntent().getStringExtra("parent");
        String url = getIntent().getStringExtra("url");

        // 埋点，显示微信登录界面
        StatisticsReporter.detailStatistics(this, "register-username", parentId);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (extraDialog != null) {
            extraDialog.dismiss();
        }
        if (pollRunnable != null) {
            // Removing the runnable stops it from reposting itself after the screen is gone.
            pollHandler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press closes the screen; repeated events go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
