package com._65.sdk.task;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 登录返回 ptype=1 时，_65Pay 不走渠道支付，而是用这个对话框显示订单信息（界面用代码搭建，没有布局文件）。
 * _65Pay 通过反射按类名 com._65.sdk.task._65Commit 和下面的构造方法创建它。
 */
public class _65Commit extends Dialog {

    private Activity mActivity;
    private String appProject;
    private String uid;
    private String payInfo;
    private Integer widthDp;
    private Integer heightDp;

    public _65Commit(Activity activity, String appProject, String uid, String payInfo, Integer widthDp, Integer heightDp) {
        super(activity);
        this.mActivity = activity;
        this.appProject = appProject;
        this.uid = uid;
        this.payInfo = payInfo;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int padding = dp2px(12);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        //标题：项目名
        TextView titleTx = new TextView(mActivity);
        titleTx.setText(TextUtils.isEmpty(appProject) ? "订单信息" : appProject);
        titleTx.setTextColor(Color.BLACK);
        titleTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTx.setGravity(Gravity.CENTER);
        root.addView(titleTx, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //内容：用户 id 和订单信息
        TextView contentTx = new TextView(mActivity);
        contentTx.setText("uid: " + (uid == null ? "" : uid) + "\n" + (payInfo == null ? "" : payInfo));
        contentTx.setTextColor(Color.DKGRAY);
        contentTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentTx.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(mActivity);
        scrollView.addView(contentTx);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        scrollParams.topMargin = padding;
        scrollParams.bottomMargin = padding;
        root.addView(scrollView, scrollParams);

        //关闭按钮
        Button closeBtn = new Button(mActivity);
        closeBtn.setText("关闭");
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        //对话框大小（dp），没给时按内容大小
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = widthDp == null ? WindowManager.LayoutParams.WRAP_CONTENT : dp2px(widthDp);
            params.height = heightDp == null ? WindowManager.LayoutParams.WRAP_CONTENT : dp2px(heightDp);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources().getDisplayMetrics());
    }
}
