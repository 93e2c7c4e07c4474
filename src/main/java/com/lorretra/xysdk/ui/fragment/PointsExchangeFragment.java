/*
 * Lets the user convert points into coins at the ratio held in UserDataCache. initData wires the
 * input watcher, the bill link and the confirm button. It then either refreshes the conversion
 * info from the server or goes straight to update(), which copies points, ratio and validity
 * period from UserDataCache into the views and limits the input. Typing recomputes the coin amount
 * and enables the confirm button only when at least one coin's worth of points is entered.
 * Confirming asks in a dialog, sends the exchange request and, on success, reruns update().
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.InputFilterUtils;
import com.lorretra.xysdk.utils.TipsUtils;

public class PointsExchangeFragment extends NextPageFragment {
    private TextView pointText;
    private TextView ratioText;
    private TextView ensureButton;
    private TextView xybText;
    private EditText pointInput;


    /**
     * Created on the first click of the bill link and reused on later clicks.
     */
    private PointBillFragment billFragment;
    private TextView billView;
    private TextView validDateText;

    @Override
    protected String logTag() {
        return PointsExchangeFragment.class.getSimpleName();
    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {
        pointText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_point"));
        TextView ruleText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_rule"));
        TextView detailText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_detail"));
        ensureButton = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_ensure"));
        ratioText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_ratio"));
        xybText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_xyb"));
        pointInput = view.findViewById(ResourceUtils.getWidgetId(getContext(), "et_point"));
        validDateText = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_valid_date"));
        billView = view.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_bill"));

    }

    @Override
    protected void initData() {
        pointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example with ratio 10: typing 25 shows 25 / 10 = 2.5 through getUnsignedAmount
                // and enables the button. Typing 5 is below the ratio, so the amount shows 0 and
                // the button is disabled. A ratio of 0 or less keeps the button disabled for any
                // input. The length check comes first, so an empty field never reaches parseInt.
                double ratio = UserDataCache.convertRatio;
                if (s.length() != 0 && ratio > 0 && Integer.parseInt(s.toString()) >= ratio) {
                    xybText.setText(CommonUtils.getUnsignedAmount(Integer.parseInt(s.toString()) / ratio));
                    ensureButton.setEnabled(true);
                } else {
                    xybText.setText("0");
                    ensureButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        billView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billFragment == null) {
                    billFragment = new PointBillFragment();
                    // The new page is given the same changeListener that is then used to show it.
                    billFragment.setFragmentChangeListener(changeListener);
                }
                changeListener.onFragmentShow(billFragment);
            }
        });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonEnsureDialog dialog = new CommonEnsureDialog(getContext());
                dialog.show();
                // Quotes the entered points and the computed coin amount exactly as they are
                // displayed, asking whether to spend that many points for that many coins.
                dialog.getContentView().setText("是否消费" + pointInput.getText().toString() + "积分兑换" + xybText.getText().toString() + "个逍遥币？");
                dialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request is sent, and the points
                        // string is read from the field again at this moment rather than captured
                        // when the dialog opened.
                        ApiRequests.doExchangePoints(pointInput.getText().toString(), new ApiResult<AccountResultBean>() {
                            @Override
                            public void onFailure(final int code, String message) {
                                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Code 1 means a connection failure here as in the
                                        // conversion-info request below; any other failure gets a
                                        // generic retry tip.
                                        if (1 == code) {
                                            TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_network_connect_error");
                                        } else {
                                            TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_exchange_error_pls_try_again");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final AccountResultBean bean) {
                                SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // rc 0 is the only outcome that refreshes the screen.
                                        // Codes 2, 3 and 5 map to tips about an unbound phone, an
                                        // over-limit exchange and contacting an administrator, and
                                        // any other code gets the unknown-error tip.
                                        switch (bean.getRc()) {
                                            case 0:
                                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_exchange_success");
                                                update();
                                                break;
                                            case 2:
                                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_no_bind_phone");
                                                break;
                                            case 3:
                                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_exchange_points_over_limit");
                                                break;
                                            case 5:
                                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_exchange_error_pls_contact_admin");
                                                break;
                                            default:
                                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_unknown_error");
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        // Conversion info is fetched only when UserDataCache reports that it needs updating.
        // Success and failure both end in update(), so the views show whatever UserDataCache holds
        // at that point, and the returned bean is not read here.
        if (UserDataCache.needUpdateConvertInfo()) {
            ApiRequests.getConvertInfo(new ApiResult<PointsConvertResultBean>() {
                @Override
                public void onFailure(final int code, String message) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (1 == code) {
                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_network_connect_error");
                            } else {
                                TipsUtils.showCenterTipsWithNoDim(getContext(), "xy_tips_unknown_error");
                            }
                            update();
                        }
                    });
                }

                @Override
                public void onSuccess(PointsConvertResultBean bean) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            update();
                        }
                    });
                }
            });
        } else {
            update();
        }
    }

    private void update() {
        // All values come from the static UserDataCache, so this must run after any refresh of
        // that cache to show current numbers.
        pointText.setText(String.valueOf(UserDataCache.points));
        validDateText.setText("积分兑换所得逍遥币有效期" + UserDataCache.convertValidityTime + "个月");
        ratioText.setText(UserDataCache.convertRatio + " 积分" + " = 1逍遥币");
        // setFilters replaces every filter on the field, so each update installs a fresh limit
        // built from the current point balance.
        pointInput.setFilters(new InputFilter[]{InputFilterUtils.getMaxNumFilter(UserDataCache.points, 0)});

        // Requests account info with a bare callback, so its result is not handled in this class.
        ApiRequests.getAccountInfo(new ApiResult());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void updateData() {

    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_sdk_points");
    }
}
