/*
 * Account page that shows the user name, a masked phone number, the real-name status and the
 * coupon count, and sends each row's click to a dialog or a child page. Each dialog is created on
 * first use, kept in a field and reused, with this fragment as its listener, so callbacks such as
 * onChangeSuccess and onAuthSuccess refresh the matching row. Each child page is also created
 * once, gets an index one above this page and the same change listener, and is then passed to that
 * listener to show. Values are read from static state in SdkConfig and UserDataCache; the coupon
 * count comes from the cache, or from a request when the cache holds null.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.AccountExitListener;
import app.callback.AuthChangeListener;
import app.callback.ApiResult;
import app.callback.AccountActionListener;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.AuthDialog;
import com.lorretra.xysdk.ui.view.BaseAlertDialog;
import com.lorretra.xysdk.ui.view.BindPhoneDialog;
import com.lorretra.xysdk.ui.view.CancelAccountDialog;
import com.lorretra.xysdk.ui.view.ChangePasswordDialog;
import com.lorretra.xysdk.ui.view.ChangePhoneDialog;
import com.lorretra.xysdk.ui.view.RetrievePasswordDialog;
import com.lorretra.xysdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The three listener interfaces take the callbacks from the dialogs this page opens.
 */
public class MyFragment extends NextPageFragment
        implements AccountActionListener,AuthChangeListener,AccountExitListener {
    private LinearLayout userContainer;
    private TextView userName;
    private LinearLayout memberContainer;
    private TextView luckDrawButton;
    private LinearLayout phoneContainer;
    private LinearLayout billContainer;
    private LinearLayout authContainer;
    private LinearLayout passwordContainer;
    private TextView phoneNumberText;

    private LinearLayout couponsContainer;
    private TextView couponsCountText;
    private LinearLayout exitContainer;
    private LinearLayout backContainer;
    private TextView authText;


    /**
     * Each dialog stays null until its first click and is then kept, so repeated clicks reuse one
     * instance.
     */
    private BindPhoneDialog bindPhoneDialog;
    private ChangePhoneDialog changePhoneDialog;
    private ChangePasswordDialog changePasswordDialog;
    private CancelAccountDialog cancelAccountDialog;
    private RetrievePasswordDialog retrievePasswordDialog;
    private AuthDialog authDialog;

    /**
     * Child pages follow the same rule; changeListener comes from NextPageFragment, and while it
     * is null none of them is created or shown.
     */
    private MemberFragment memberFragment;
    private LuckyDrawFragment luckyDrawFragment;
    private CouponSelectFragment couponSelectFragment;
    private BillFragment2 billFragment;

    public static MyFragment newInstance() {
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creating on first use and checking isShowing means a quick double tap never opens two copies
     * of the dialog.
     */
    private void onClickAuth() {
        if (authDialog == null) {
            authDialog = new AuthDialog(getContext());
            authDialog.setListener(this);
        }
        if (!authDialog.isShowing()) {
            authDialog.show();
        }
    }

    private void onClickBill() {
        // With no change listener there is nowhere to show the page, so the click does nothing.
        if (changeListener != null) {
            if (billFragment == null) {
                billFragment = BillFragment2.newInstance();
                billFragment.setIndex(getIndex() + 1);
                billFragment.setFragmentChangeListener(changeListener);
            } else {
                // A reused bill page gets updateData before it is shown again; the coupon and
                // lucky-draw pages are shown again without this call.
                billFragment.updateData();
            }
            changeListener.onFragmentShow(billFragment);
        }
    }

    private void onClickCoupons() {
        if (changeListener != null) {
            if (couponSelectFragment == null) {
                couponSelectFragment = CouponSelectFragment.newInstance();
                couponSelectFragment.setIndex(getIndex() + 1);
                couponSelectFragment.setFragmentChangeListener(changeListener);
            }
            changeListener.onFragmentShow(couponSelectFragment);
        }
    }

    private void onClickExit() {
        // Logs out through the SDK entry point, then closes this page through the activity's back
        // handling.
        XYSDK.logoutAccount(SdkConfig.currentActivity,
                "SDK_LOGOUT_ACCOUNT");
        getActivity().onBackPressed();
    }

    private void onClickMember() {
        if (changeListener != null) {
            if (memberFragment == null) {
                // nextPages comes from the base class; it is passed in when the page is created
                // and pushed again with updateNextPage when the page is reused, so the member page
                // follows the latest navigation request.
                memberFragment = MemberFragment.newInstance(nextPages);
                memberFragment.setIndex(getIndex() + 1);
                memberFragment.setFragmentChangeListener(changeListener);
            } else {
                memberFragment.updateNextPage(nextPages);
            }
            changeListener.onFragmentShow(memberFragment);
        }
    }

    private void onClickPassword() {
        if (changePasswordDialog == null) {
            changePasswordDialog = new ChangePasswordDialog(getContext());
            changePasswordDialog.setListener(this);
        }
        if (!changePasswordDialog.isShowing()) {
            changePasswordDialog.show();
        }
    }

    private void onClickPhone() {
        BaseAlertDialog phoneDialog;
        // A null or empty phone number opens the bind dialog, and any other value opens the change
        // dialog; each is kept in its own field, so switching between the two states creates each
        // one at most once.
        if (TextUtils.isEmpty(SdkConfig.currentPhoneNumber)) {
            if (bindPhoneDialog == null) {
                bindPhoneDialog = new BindPhoneDialog(getContext());
                bindPhoneDialog.setListener(this);
            }
            phoneDialog = bindPhoneDialog;
        } else {
            if (changePhoneDialog == null) {
                changePhoneDialog = new ChangePhoneDialog(getContext());
                changePhoneDialog.setListener(this);
            }
            phoneDialog = changePhoneDialog;
        }
        if (phoneDialog.isShowing()) {
            return;
        }
        phoneDialog.show();
    }

    private void onClickUser() {

    }
    private void onLuckDraw() {
        if (changeListener != null) {
            if (luckyDrawFragment == null) {
                luckyDrawFragment = LuckyDrawFragment.newInstance();
                luckyDrawFragment.setIndex(getIndex() + 1);
                luckyDrawFragment.setFragmentChangeListener(changeListener);
            }
            changeListener.onFragmentShow(luckyDrawFragment);
        }
    }

    private void requestCouponsCount(){
        List<CouponBaseBean> couponsList = UserDataCache.getCouponsList();
        // A cached list that is not null is counted as it is, even when empty, with no network
        // call; only a null cache sends a request.
        if (couponsList != null) {
            updateCouponsCount(couponsList.size());
        } else {
            // Asks for coupons with SdkConfig.statusValid; on failure the count text keeps the
            // value it already shows.
            ApiRequests.getCoupons(0, SdkConfig.statusValid, new ApiResult<CouponOwnedInfo>() {
                @Override
                public void onFailure(int code, String msg) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onSuccess(final CouponOwnedInfo result) {
                    SdkConfig.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CouponBaseBean> couponList = result.getTickets();
                            // A null ticket list and an empty one both show a count of 0.
                            if (couponList == null || couponList.isEmpty()) {
                                updateCouponsCount(0);
                            } else {
                                updateCouponsCount(couponList.size());
                            }
                        }
                    });
                }
            });
        }
    }

    private void updateAuthStatus() {
        // SdkConfig.userInfo must be set before this runs; the real-name flag picks the label and
        // the colour together, gray when authorised and blue when not.
        boolean isAuth = SdkConfig.userInfo.isRealNameAuth();
        authText.setText(CommonUtils.getString(getContext(),
                isAuth ? "xy_authorized" : "xy_unauthorized"));
        authText.setTextColor(getResources().getColor(
                ResourceUtils.getColorID(getContext(),
                        isAuth ? "xy_gray":"xy_common_blue")));
    }
    @SuppressLint("SetTextI18n")
    private void updateCouponsCount(int count) {
        // Adds a fixed unit suffix to the count, so 3 is shown as "3张".
        couponsCountText.setText(String.valueOf(count) + "张");
    }

    private void updatePhoneNumber() {
        TextView view = phoneNumberText;
        // A bound number is shown masked in gray; with no number the not-bound label is shown in
        // red.
        if (!TextUtils.isEmpty(SdkConfig.currentPhoneNumber)) {
            phoneNumberText.setText(CommonUtils.getMaskPhoneNumber(SdkConfig.currentPhoneNumber));
            view.setTextColor(getResources().getColor(
                    ResourceUtils.getColorID(getContext(),"xy_gray")));
        } else {
            phoneNumberText.setText(CommonUtils.getString(getContext(),
                    "xy_no_bind"));
            view.setTextColor(getResources().getColor(
                    ResourceUtils.getColorID(getContext(),"xy_red")));
        }
    }


    @Override
    protected void getParameter(Bundle parameters) {
        super.getParameter(parameters);
    }

    @Override
    protected String logTag() {
        return MyFragment.class.getName();
    }

    @Override
    protected void initData() {
        // The base calls initData after initView, so every view field is set here; the phone and
        // auth rows get the same handler on both the container and the text, and their current
        // values are drawn at once.
        userContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickUser();
            }
        });
        userName.setText(SdkConfig.currentUserName);

        memberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMember();
            }
        });

        luckDrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLuckDraw();
            }
        });

        phoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPhone();
            }
        });
        updatePhoneNumber();
        phoneNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPhone();
            }
        });
        billContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBill();
            }
        });

        authContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAuth();
            }
        });
        updateAuthStatus();
        authText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAuth();
            }
        });
        passwordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPassword();
            }
        });
        couponsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCoupons();
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back row uses the activity's back handling, the same as the base class's
                // iv_back button.
                getActivity().onBackPressed();
            }
        });

        exitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickExit();
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        userContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_user"));
        userName = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "tv_user_name"));

        memberContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_member"));

        luckDrawButton = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "btn_luck_draw"));
        phoneContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_phone"));
        phoneNumberText = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "tv_phone_number"));
        billContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_bill"));
        authContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_auth"));
        authText = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "tv_auth"));
        passwordContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_password"));

        couponsContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_coupons"));
        couponsCountText = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "tv_coupons_count"));

        backContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_back"));
        exitContainer = rootView.findViewById(
                ResourceUtils.getWidgetId(context, "container_exit"));
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_user");
    }

    @Override
    public void updateData() {

    }

    // 优惠券查询
    @Override
    protected void loadData() {
        // Only viewCreated is checked, so every call after the view exists, including each
        // onVisible, reads the coupon count again.
        if (!viewCreated) {
            return;
        }

        requestCouponsCount();
    }

    @Override
    public void onCancelAccount() {
        if (cancelAccountDialog == null) {
            cancelAccountDialog = new CancelAccountDialog(getContext());
            cancelAccountDialog.setListener(this);
        }
        if (!cancelAccountDialog.isShowing()) {
            cancelAccountDialog.show();
        }
    }

    @Override
    public void onExitAccount() {
        // An exit requested from a dialog logs out the same way as the exit row.
        onClickExit();
    }

    @Override
    public void onChangeSuccess() {
        updatePhoneNumber();
    }

    @Override
    public void onRetrievePassword() {
        // This dialog gets no listener, so no row here is refreshed when it finishes.
        if (retrievePasswordDialog == null) {
            retrievePasswordDialog = new RetrievePasswordDialog(getContext());
        }
        if (!retrievePasswordDialog.isShowing()) {
            retrievePasswordDialog.show();
        }
    }

    @Override
    public void onAuthSuccess() {
        updateAuthStatus();
    }

    @Override
    protected boolean showNextPage(String fragmentName, ArrayList<String> args) {
        if (fragmentName.equals(MemberFragment.class.getSimpleName())) {
            onClickMember();
            return true;
        }
        return false;
    }
}
