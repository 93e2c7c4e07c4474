/*
 * Dialog for binding a new phone number. The user enters a number, requests an SMS code, types the
 * code and submits. initView looks up each widget by name in the layout named by getLayout, and
 * initListener wires them. Requesting a code starts a 60-second countdown on the code button.
 * Submitting checks both fields and sends the bind request through BindPhoneCallback, whose
 * success task later clears the fields with initData and notifies the listener field.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.AuthChangeListener;
import app.callback.ApiResult;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.SdkUtil;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.tools.VerifyCodeTimer;
import com.lorretra.xysdk.utils.TipsUtils;


/**
 * @ClassName BindPhoneDialog
 * @Description 换绑手机
 */
public class BindPhoneDialog extends BaseAlertDialog {
  private TextView closeBtn, authBtn, finishBtn;
  private RelativeLayout phoneContainer, authContainer;
  private EditText phoneEdit, authEdit;
  private VerifyCodeTimer timer;
  /**
   * Package-private so BindPhoneSuccessTask can call onChangeSuccess after a successful bind; it
   * may stay null, which that task checks.
   */
  AuthChangeListener listener;

  public BindPhoneDialog(Context context) {
    super(context);
  }

  /**
   * An invalid number only shows a tip and leaves the button clickable. Otherwise the button is
   * disabled, the countdown starts and the SMS is requested.
   */
  private void requestAuth(String phone) {
    if (!SdkUtil.isPhoneNumber(phone)) {
      TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
      return;
    }
    if (TextUtils.isEmpty(phone)) return;

    authBtn.setClickable(false);
    // The timer is created once, with 60000 ms in total and 1000 ms ticks, and restarted on later
    // requests; it is given the code button as well.
    if (timer == null) {
      timer = new VerifyCodeTimer(60000, 1000, authBtn, getContext());
    }
    timer.start();
    // The type string "4" is passed to sendChangeSms as it is.
    sendSmsRequest(phone, "4");
  }

  /**
   * 换绑
   */
  private void requestData() {
    // After trimming, the number must be exactly 11 characters and pass SdkUtil.isPhoneNumber, and
    // the code must be exactly 6 characters, so "12345" is rejected before any request is made.
    String phone = phoneEdit.getText().toString().trim();
    if (phone.length() != 11 || !SdkUtil.isPhoneNumber(phone)) {
      TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_phone");
      return;
    }
    String auth = authEdit.getText().toString().trim();
    if (auth.length() != 6) {
      TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_phone_auth");
      return;
    }

    // The click is reported only once both fields have passed, just before the request.
    StatisticsReporter.clickStatistics(getContext(), "bindingphone", "11", "");
    // The trimmed phone is kept in the callback so the success task can store it as
    // SdkConfig.currentPhoneNumber.
    ApiRequests.bindPhone(auth, phone, new BindPhoneCallback(this, phone));
  }

  /**
   * 发送短信请求
   */
  private void sendSmsRequest(String phone, String type) {
    ApiRequests.sendChangeSms(phone, type, new ApiResult<SmsInfoBean>() {
      @Override
      public void onFailure(int errorCode, String errorMsg) {
        // Callbacks are posted to the current activity's UI thread because they show tips. Every
        // SMS failure shows the network connection error, whatever errorCode is.
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            TipsUtils.showNetworkConnectError(getContext());
          }
        });
      }

      @Override
      public void onSuccess(SmsInfoBean result) {
        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Success or error is decided by result.getSuccess(), not by which callback ran.
            TipsUtils.showSmsSuccessOrError(getContext(), result.getSuccess());
          }
        });
      }
    });
  }

  @Override
  public String getLayout() {
    return "xy_dialog_bind_phone";
  }

  @Override
  public void initData() {
    // Clears both inputs; the success task also calls this after a bind.
    phoneEdit.setText("");
    authEdit.setText("");
  }

  @Override
  protected void initListener() {
    phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        // The container's hovered state follows the focus of its field.
        phoneContainer.setHovered(b);
      }
    });

    authEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        authContainer.setHovered(b);
      }
    });

    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    authBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The text is passed untrimmed here, unlike in the submit path.
        requestAuth(phoneEdit.getText().toString());
      }
    });

    finishBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        requestData();
      }
    });
  }

  @Override
  public void initView(Window window) {
    phoneContainer = (RelativeLayout) window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_phone"));
    phoneEdit = (EditText) window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_phone"));

    authContainer = (RelativeLayout) window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_auth"));
    authEdit = (EditText) window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_auth"));

    closeBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
    authBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_auth"));
    finishBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_finish"));
  }

  public void setListener(AuthChangeListener listener) {
    this.listener = listener;
  }
}
