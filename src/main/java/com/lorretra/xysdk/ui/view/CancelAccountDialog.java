/*
 * Dialog that deletes the signed-in account once the user gives a password and an SMS code sent to
 * the bound phone. The code button runs requestAuth, which sends an SMS to
 * SdkConfig.currentPhoneNumber and starts a 60-second countdown. The confirm button checks
 * agreement, password and code, then opens a CommonEnsureDialog for a second confirmation. That
 * dialog calls requestEnsure, which sends cancelAccount with SdkConfig.currentUserName. Replies
 * are handled on the current activity's UI thread, and on success this dialog closes and the
 * AccountExitListener, if set, is told.
 */
package com.lorretra.xysdk.ui.view;

import app.callback.TipsListener;
import app.callback.ApiResult;
import app.callback.AccountExitListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BaseResultBean;
import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;
import com.lorretra.xysdk.tools.VerifyCodeTimer;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.TipsUtils;


/**
 * @ClassName CancelAccountDialog
 * @Description 注销账号
 */
public class CancelAccountDialog extends BaseAlertDialog {
  private TextView closeBtn, account, authBtn, protocol, ensureBtn;
  private RelativeLayout passwordContainer, authContainer;
  private EditText passwordEdit, authEdit;
  private CheckBox agreeChk;
  private VerifyCodeTimer timer;
  /**
   * Created on first use and reused, so each instance has one confirmation dialog.
   */
  private CommonEnsureDialog commonEnsureDialog;
  private AccountExitListener listener;

  public CancelAccountDialog(Context context) {
    super(context);
  }

  /**
   * 确认框
   */
  private void onShowEnsureDialog() {
    if (commonEnsureDialog == null) {
      commonEnsureDialog = new CommonEnsureDialog(getContext());
    }
    // Skips repeated taps while the dialog is already open. The text and the click listener are
    // set again on each showing.
    if (!commonEnsureDialog.isShowing()) {
      commonEnsureDialog.show();
      commonEnsureDialog.getContentView().setText("是否确认注销账号？\n账户信息将被清除且无法找回，请谨慎操作！");
      commonEnsureDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The confirmation closes before the request goes out. This dialog stays open until the
          // success tip finishes.
          commonEnsureDialog.dismiss();
          requestEnsure();
        }
      });
    }
  }

  /**
   * 请求验证码
   */
  private void requestAuth() {
    // With no bound phone there is nowhere to send a code, so a tip asks the user to bind one and
    // the button stays clickable.
    if (TextUtils.isEmpty(SdkConfig.currentPhoneNumber)) {
      TipsUtils.showCenterTipsById(getContext(), "xy_tips_bing_phone_and_cancel_account");
      return;
    }
    // The button is disabled and the timer runs 60000 ms with 1000 ms ticks. It is created once
    // and restarted on later requests.
    authBtn.setClickable(false);
    if (timer == null) {
      timer = new VerifyCodeTimer(60000, 1000, authBtn, getContext());
    }
    timer.start();
    // The code goes to the stored phone number; no number is typed here. The type "6" is passed on
    // as it is.
    sendSmsRequest(SdkConfig.currentPhoneNumber, "6");
  }

  /**
   * 请求注销
   */
  private void requestEnsure() {
    StatisticsReporter.clickStatistics(getContext(), "cancelaccount", "23", "");
    // Field texts are sent untrimmed. The confirm listener has already rejected empty values
    // before this runs.
    ApiRequests.cancelAccount(SdkConfig.currentUserName, passwordEdit.getText().toString(), authEdit.getText().toString(),
      new ApiResult<BaseResultBean>() {
        @Override
        public void onFailure(int errorCode, String errorMsg) {
          SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Error code 1 shows a network connection error, and every other code shows an
              // unknown error.
              if (1 == errorCode)
                TipsUtils.showNetworkConnectError(getContext());
              else
                TipsUtils.showUnknownError(getContext());
            }
          });
        }

        @Override
        public void onSuccess(BaseResultBean result) {
          SdkConfig.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Codes -19, -8 and -4 have their own tips and 0 is success. Every other code, -5 to
              // -7 included, falls to the unknown-error tip.
              switch (result.getRc()) {
                case -19:
                  TipsUtils.showCenterTipsById(getContext(), "xy_tips_xyb_exist_not_allow_cancel_account");
                  break;
                case -8:
                  TipsUtils.showSmsError(getContext());
                  break;
                case -7:
                case -6:
                case -5:
                default:
                  TipsUtils.showUnknownError(getContext());
                  break;
                case -4:
                  TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_error");
                  break;
                case 0:
                  // Dismissal and the exit callback wait until the success tip has finished, so
                  // the user sees it first.
                  TipsUtils.showCenterTipsById(getContext(), "xy_tips_cancel_account_success", new TipsListener() {
                    @Override
                    public void onTipsFinished() {
                      dismiss();
                      if (listener != null)
                        listener.onExitAccount();
                    }
                  });
                  break;
              }
            }
          });
        }
      });
  }

  /**
   * 发送短信请求
   */
  private void sendSmsRequest(String phone, String type) {
    ApiRequests.sendChangeSms(phone, type, new ApiResult<SmsInfoBean>() {
      @Override
      public void onFailure(int errorCode, String errorMsg) {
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
            TipsUtils.showSmsSuccessOrError(getContext(), result.getSuccess());
          }
        });
      }
    });
  }

  @Override
  public String getLayout() {
    return "xy_dialog_cancel_account";
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void initData() {
    // Shows the localized account label followed by the current user name, then clears both
    // inputs.
    account.setText(CommonUtils.getString(account.getContext(), "xy_account") + SdkConfig.currentUserName);

    passwordEdit.setText("");
    authEdit.setText("");
  }

  @Override
  protected void initListener() {
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });

    passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        passwordContainer.setHovered(b);
      }
    });

    authEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        authContainer.setHovered(b);
      }
    });

    authBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        requestAuth();
      }
    });

    protocol.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens the terms page with the key "cancelaccount".
        IntentLauncher.openXYDisclaimerWeb(getContext(), "cancelaccount");
      }
    });

    ensureBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Checks run in order (agreement, password, code), and the first failure shows a tip and
        // stops. The agreement tip puts a fixed prefix before the protocol link's text.
        if (!agreeChk.isChecked()) {
          TipsUtils.showCenterTips(getContext(), "请阅读并同意" + protocol.getText().toString());
          return;
        }
        String pwd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
          TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_empty");
          return;
        }
        String auth = authEdit.getText().toString();
        if (TextUtils.isEmpty(auth)) {
          TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_fill_phone_auth");
          return;
        }
        onShowEnsureDialog();
      }
    });
  }

  @Override
  public void initView(Window window) {
    closeBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));
    account = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_account"));

    passwordContainer = (RelativeLayout) window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_password"));
    passwordEdit = (EditText) window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_password"));

    authContainer = (RelativeLayout) window.findViewById(ResourceUtils.getWidgetId(getContext(), "container_auth"));
    authEdit = (EditText) window.findViewById(ResourceUtils.getWidgetId(getContext(), "et_auth"));
    authBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_auth"));

    // These two views are found by getIdByName on the dialog itself, not through the window.
    agreeChk = (CheckBox) findViewById(ResourceUtils.getIdByName(getContext(), "id", "chk_agree"));
    protocol = (TextView) findViewById(ResourceUtils.getIdByName(getContext(), "id", "tv_protocol"));

    ensureBtn = (TextView) window.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_ensure"));
  }

  public void setListener(AccountExitListener listener) {
    this.listener = listener;
  }
}
