/*
 * Converts a user's points into coins. loadData refreshes account data and conversion settings
 * only when UserDataCache reports them stale, and updateData then redraws the balance, the input
 * limit and the rate text from UserDataCache. As the user types a points amount, the watcher shows
 * the matching coin amount and enables the confirm button only for amounts of at least one coin.
 * The confirm button opens a dialog whose button sends the exchange request and maps the server's
 * result code to a tip. Views are found in initView, which must run before initData, loadData or
 * updateData touch them.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.InputFilterUtils;
import com.lorretra.xysdk.utils.TipsUtils;

public class MemberExchangeFragment extends NextPageFragment {

    private TextView backButton;
    private TextView titleView;

    private TextView ownValue;
    private TextView xybValue;
    private TextView infoView;
    private TextView ensureButton;

    private EditText inputEdit;

    private LoadingView loadingView;
    /**
     * These flags mark which of the two loadData requests is still in flight, so that only the one
     * finishing last ends the loading state.
     */
    private boolean accountLoading = false;
    private boolean convertLoading = false;

    /**
     * Built on first use and reused; a new show does not open while it is already visible.
     */
    private CommonEnsureDialog ensureDialog;

    /**
     * The argument bundle is left empty, and getParameter reads nothing from it.
     */
    public static MemberExchangeFragment newInstance() {
        Bundle bundle = new Bundle();
        MemberExchangeFragment fragment = new MemberExchangeFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Returns without showing anything if either value is empty or the dialog is already open. The
     * question text embeds both values exactly as they appear on screen.
     */
    @SuppressLint("SetTextI18n")
    private void onShowEnsureDialog(final String pointsValue, final String xybValue) {
        if (TextUtils.isEmpty(pointsValue)) {
            return;
        }
        if (TextUtils.isEmpty(xybValue)) {
            return;
        }
        if (ensureDialog == null) {
            ensureDialog = new CommonEnsureDialog(getContext());
        }
        if (ensureDialog.isShowing()) {
            return;
        }
        ensureDialog.show();
        ensureDialog.getContentView().setText("是否消费" + pointsValue + "积分兑换" + xybValue + "个逍遥币？");
        // The click listener is replaced on every show, so it always sends the points value
        // captured for that showing.
        ensureDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The button is disabled while the request runs and enabled again in both
                // callbacks, which blocks duplicate submissions.
                view.setEnabled(false);
                ApiRequests.doExchangePoints(pointsValue, new ApiResult<AccountResultBean>() {
                    @Override
                    public void onFailure(final int code, String message) {
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1 is reported as a network connection error; every other
                                // failure code gets a generic retry tip.
                                if (1 == code) {
                                    TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_network_connect_error");
                                } else {
                                    TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_exchange_error_pls_try_again");
                                }
                                view.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final AccountResultBean bean) {
                        SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only rc 0 closes the dialog and refreshes the screen. Rc 2
                                // reports an unbound phone, rc 3 fills the server's maximum
                                // convertible points into the over-limit message, rc 5 asks the
                                // user to contact an admin, and any other code gives an
                                // unknown-error tip, with the dialog left open in each of those
                                // cases.
                                switch (bean.getRc()) {
                                    case 0:
                                        TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_exchange_success");
                                        ensureDialog.dismiss();
                                        updateData();
                                        break;
                                    case 2:
                                        TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_no_bind_phone");
                                        break;
                                    case 3:
                                        String content = getContext().getResources().getString(ResourceUtils.getStringID(getContext(), "xy_tips_exchange_points_over_limit"), bean.getMaxconvertpoints());
                                        TipsUtils.showCenterTips(activity, content);
                                        break;
                                    case 5:
                                        TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_exchange_error_pls_contact_admin");
                                        break;
                                    default:
                                        TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_unknown_error");
                                        break;
                                }
                                view.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shrinks the whole hint to 9 dip (the span's second argument makes the size
     * device-independent) without changing the size of text the user types.
     */
    private void setEditHint() {
        String hint = CommonUtils.getString(getContext(), "xy_input_hint_integral");
        SpannableString ss = new SpannableString(hint);
// 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(9, true);
// 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// 设置hint
        inputEdit.setHint(new SpannedString(ss));
    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // The back button asks changeListener to hide this fragment; with no listener set it does
        // nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeListener != null) {
                    changeListener.onFragmentHide(MemberExchangeFragment.this);
                }
            }
        });
        titleView.setText(CommonUtils.getString(getContext(), "xy_title_member_exchange"));
        setEditHint();
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A zero or negative ratio, an empty field or an amount below one coin's worth
                // shows "0.00" with the button disabled. For example, with ratio 100, typing 50 is
                // disabled, while 250 gives 250 / 100.0 = 2.5, which getUnsignedAmount formats for
                // display.
                double ratio = UserDataCache.convertRatio;
                if (charSequence.length() == 0 || ratio <= 0 || Integer.parseInt(charSequence.toString()) < ratio) {
                    xybValue.setText("0.00");
                    ensureButton.setEnabled(false);
                    return;
                }
                xybValue.setText(CommonUtils.getUnsignedAmount(Integer.parseInt(charSequence.toString()) / ratio));
                ensureButton.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Starting state before any input: zero coins and nothing to confirm.
        xybValue.setText("0.00");
        ensureButton.setEnabled(false);
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击之后弹出是否消耗 兑换金币
                onShowEnsureDialog(inputEdit.getText().toString(), xybValue.getText().toString());
            }
        });
    }

    @Override
    protected void initView(View view) {
        backButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "btn_back"));
        titleView = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "tv_title"));
        ownValue = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "tv_own_value"));
        inputEdit = (EditText) view.findViewById(ResourceUtils.getWidgetId(activity, "et_input"));
        xybValue = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "tv_xyb_value"));
        infoView = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "tv_info"));
        ensureButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(activity, "btn_ensure"));
        loadingView = (LoadingView) view.findViewById(ResourceUtils.getWidgetId(activity, "loading_view"));
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(activity, "xy_fragment_member_exchange");
    }

    @Override
    protected void loadData() {
        // Each request is sent only when its cached data is stale, so either, both or neither may
        // run.
        if (UserDataCache.needUpdateAccount()) {
            accountLoading = true;
            ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
                @Override
                public void onFailure(int code, String message) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accountLoading = false;
                            // Only the request that finishes last dismisses the loading view and
                            // reacts. If the account call fails while the convert call is still
                            // pending, nothing is shown at first; if the convert call then
                            // succeeds, updateData runs and no error tip appears.
                            if (!convertLoading) {
                                loadingView.dismiss();
                                TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_unknown_error");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(AccountResultBean bean) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accountLoading = false;
                            if (!convertLoading) {
                                loadingView.dismiss();
                                updateData();
                            }
                        }
                    });
                }
            });
        }
        if (UserDataCache.needUpdateConvertInfo()) {
            convertLoading = true;
            ApiRequests.getConvertInfo(new ApiResult<PointsConvertResultBean>() {
                @Override
                public void onFailure(int code, String message) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            convertLoading = false;
                            if (!accountLoading) {
                                loadingView.dismiss();
                                TipsUtils.showCenterTipsWithNoDim(activity, "xy_tips_unknown_error");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(PointsConvertResultBean bean) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            convertLoading = false;
                            if (!accountLoading) {
                                loadingView.dismiss();
                                updateData();
                            }
                        }
                    });
                }
            });
        }
        // The loading view is shown only if at least one request was started. When neither is
        // needed, loadData leaves the view untouched and does not call updateData.
        if (accountLoading || convertLoading) {
            loadingView.showLoading();
        }
    }

    @Override
    protected String logTag() {
        return MemberExchangeFragment.class.getName();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateData() {
        ownValue.setText(String.valueOf(UserDataCache.points));
        // setFilters replaces any earlier filters with one max-number filter built from the
        // current points, so a new filter is created after each refresh.
        inputEdit.setFilters(new InputFilter[]{InputFilterUtils.getMaxNumFilter(UserDataCache.points, 0)});
        // The rate text shows how many points equal one coin, along with the validity period in
        // months from UserDataCache.
        infoView.setText(UserDataCache.convertRatio +" 积分 = 1 逍遥币，积分兑换所得逍遥币有效期"+
                UserDataCache.convertValidityTime+"个月");
    }
}
