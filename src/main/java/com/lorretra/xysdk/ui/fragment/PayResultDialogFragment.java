/*
 * Shows the outcome of a recharge or a purchase. newInstance packs the type, payment mode, cost
 * and two label/text pairs into the arguments, and getParameter reads them back. initView binds
 * the text views, then initData wires the close button and fills the views through updateData. The
 * cost line depends on the payment mode: it shows either an amount followed by the xy_xyb string,
 * or a price carrying the xy_prefix_rmb_symbol prefix. loadData starts account, level and coupon
 * requests.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;

@SuppressLint("ValidFragment")
public class PayResultDialogFragment extends NextPageFragment {

    /**
     * Starts at -1 but getParameter overwrites it; Bundle.getInt returns 0 for a missing key, and
     * 0 selects the recharge texts.
     */
    private int  type = -1;
    /**
     * Chooses how updateData formats the cost: 0 for an amount in the xy_xyb unit, anything else
     * for a prefixed price.
     */
    private int payModeType;
    private String cost;
    private String label1;
    private String label2;
    private String text1;
    private String text2;


    private TextView titleView;
    private TextView payResultView;
    private TextView costView;
    private TextView label1View;
    private TextView text1View;
    private TextView label2View;
    private TextView text2View;
    private TextView closeButton;

    public static PayResultDialogFragment newInstance(int type, int payModeType, String cost,
                                                      String label1, String label2, String text1, String text2) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        // The key "pay mode type" must match the one read in getParameter exactly; a mismatch
        // gives payModeType 0 without any error.
        args.putInt("pay mode type",payModeType);
        args.putString("cost", cost);
        args.putString("label1", label1);
        args.putString("label2", label2);
        args.putString("text1", text1);
        args.putString("text2", text2);
        PayResultDialogFragment fragment = new PayResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context,"xy_fragment_pay_result_dialog");
    }

    @Override
    protected void getParameter(Bundle argument) {
        type = argument.getInt("type");
        payModeType = argument.getInt("pay mode type");
        cost = argument.getString("cost");
        label1 = argument.getString("label1");
        label2 = argument.getString("label2");
        text1 = argument.getString("text1");
        text2 = argument.getString("text2");

    }

    @Override
    protected void initView(View currentView) {
        titleView = currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_title"));
        payResultView =  currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_pay_result"));
        costView =  currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_cost"));
        label1View =  currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_label_1"));
        text1View =  currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_text_1"));
        label2View =  currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_label_2"));
        text2View =  currentView.findViewById(ResourceUtils.getWidgetId(context,"tv_text_2"));
        closeButton = currentView.findViewById(ResourceUtils.getWidgetId(context, "btn_close_page"));
    }

    @Override
    protected void initData() {
        // closeButton is bound in initView, so initView must have run before this method.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the host activity's back handling rather than through
                // changeListener.
                getActivity().onBackPressed();
            }
        });
        updateData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateData() {

        // A type other than 0 or 1 leaves the title and result texts as the layout defines them.
        switch(type){
            case 0 :
                //充值result界面
                titleView.setText(CommonUtils.getString(getContext(),"xy_title_xyb_recharge"));
                payResultView.setText(CommonUtils.getString(getContext(),"xy_tips_recharge_success"));
                break;
            case 1 :
                //消费result界面
                titleView.setText(CommonUtils.getString(getContext(),"xy_title_xy_pay"));
                payResultView.setText(CommonUtils.getString(getContext(),"xy_tips_pay_success"));
                break;
        }
        if(payModeType == 0){
            costView.setText(cost.replace("\uffe5", "")+ CommonUtils.getString(context,"xy_xyb"));
        }else{
            if (cost.contains(CommonUtils.getString(context,"xy_prefix_rmb_symbol")) || cost.contains("\uffe5")) {
                costView.setText(cost);
            } else {
                costView.setText(CommonUtils.getString(
                        context,"xy_prefix_rmb_symbol") + cost);
            }
        }

        label1View.setText(label1);
        label2View.setText(label2);
        text1View.setText(text1);
        text2View.setText(text2);


    }

    @Override
    protected String logTag() {
        // Uses the fully qualified class name as the log tag.
        return PayResultDialogFragment.class.getName();
    }

    @Override
    protected void loadData() {
        // 耗时操作全部放在异步
        ApiRequests.getAccountInfo(new ApiResult<AccountResultBean>() {
            @Override
            public void onSuccess(AccountResultBean accountInfo) {
            }
            @Override
            public void onFailure(int code, String reason) {
            }
        });
        ApiRequests.getLevelInfo(new ApiResult<LevelResultBean>() {
            @Override
            public void onSuccess(LevelResultBean levelResultBean) {
            }
            @Override
            public void onFailure(int code, String reason) {
            }
        });

        ApiRequests.getCoupons(0, SdkConfig.statusValid, new ApiResult<CouponOwnedInfo>() {
            @Override
            public void onSuccess(CouponOwnedInfo couponOwnedInfo) {
            }

            @Override
            public void onFailure(int code, String reason) {
            }
        });
    }

}
