/*
 * Shows a dialog that describes one VIP benefit, picked by a numeric benefit type, for the user's
 * VIP level within a level group. newInstance packs the level, the type, a VIP_INFO ordinal and
 * the group into the fragment arguments, and getParameter reads them back into fields. initView
 * binds the widgets, and initData then fills them for the chosen type using the privilege and
 * level lists cached in UserDataCache. The level in each title comes from getShowLevel, which
 * clamps the user's level to the group. Depending on the type, the dialog shows an icon, a
 * two-column coupon grid, a rebate table, or a QR image that is blurred when the user's level is
 * too low.
 */
package com.lorretra.xysdk.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.constant.ViewConstant;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.adapter.GridSpacingDecoration;
import com.lorretra.xysdk.ui.adapter.VipCouponAdapter;
import com.lorretra.xysdk.ui.adapter.VipRulesAdapter;
import com.lorretra.xysdk.utils.BitmapBlur;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedList;
import java.util.List;

public class VipBenefitDialog extends BaseDialogFragment {


    private ImageView iconView;
    private RelativeLayout iconLayout;
    private ImageView closeButton;
    private TextView titleText;
    private TextView contentText;
    private RelativeLayout detailLayout;
    private RecyclerView detailRecycler;
    private TextView detailTitle;
    private TextView plusText;

    private LinearLayout contentLayout;
    private TextView qqText;
    private ImageView qrImage;
    private RecyclerView couponsRecycler;


    /**
     * The user's own VIP level, which may lie outside the group's start..end range; getShowLevel
     * clamps it for display, but the ticket text and QR checks compare this raw value.
     */
    int vipLevel;
    /**
     * Selects the switch case in initData. getParameter overwrites this field, and its default
     * there is 0, which matches no case, so only the close button gets wired.
     */
    int benefitType = -1;
    /**
     * Its end level decides whether the group's weekly or monthly ticket text is appended to the
     * coupon descriptions.
     */
    ViewConstant.VIP_INFO vipInfo;
    private LevelListResultBean.LevelGroupInfo levelGroupInfo;

    /**
     * Created only by the cases that need them, so each stays null for other benefit types.
     */
    private VipRulesAdapter levelAdapter;
    private VipCouponAdapter couponAdapter;

    /**
     * 用户等级不在本组等级范围内时，显示本组最高等级
     */
    private int getShowLevel(){
        // Example: for a group spanning 4 to 6, vipLevel 9 or 2 both give 6, while 5 gives 5.
        // levelGroupInfo must have been read from the arguments first, or this dereference fails.
        if(levelGroupInfo.getLevelstart() > vipLevel || vipLevel > levelGroupInfo.getLevelend()){
            return levelGroupInfo.getLevelend();
        }else{
            return vipLevel;
        }
    }

    /**
     * The keys written here must match the ones getParameter reads. The data argument is an
     * ordinal into ViewConstant.VIP_INFO.values(), not a level.
     */
    public static VipBenefitDialog newInstance(int vipLevel,int type, int data, LevelListResultBean.LevelGroupInfo levelGroupInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("common_vip_level", vipLevel);
        bundle.putInt("common_vip_tpe", type);
        bundle.putInt("common_vip_data_index", data);
        bundle.putSerializable("common_vip_data_group", levelGroupInfo);
        VipBenefitDialog dialog = new VipBenefitDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    protected int layoutId() {
        // The layout is looked up by resource name at runtime through ResourceUtils instead of a
        // generated R constant.
        return ResourceUtils.getLayoutId(getContext(), "xy_dialog_common_vip");
    }

    @Override
    protected int initWindowWidth() {
        return 0;
    }

    @Override
    protected int initWindowHeight() {
        return 0;
    }

    @Override
    protected void getParameter(Bundle arguments) {
        // Any missing key falls back to 0.
        vipLevel = arguments.getInt("common_vip_level", 0);
        benefitType = arguments.getInt("common_vip_tpe", 0);

        // The stored int is used as an array index into the enum constants, so a value outside
        // 0..values().length-1 throws ArrayIndexOutOfBoundsException.
        vipInfo = ViewConstant.VIP_INFO.values()[arguments.getInt("common_vip_data_index", 0)];
        levelGroupInfo = (LevelListResultBean.LevelGroupInfo) arguments.getSerializable("common_vip_data_group");

    }

    @Override
    protected String initModule() {
        return "";
    }

    @Override
    protected void initData() {

        // Takes the first cached privilege whose feature equals benefitType, and stays null if
        // none matches. Only the 64 and 128 cases read it, and both handle the null case.
        LevelListResultBean.PrivilegesInfo selectPrivilege = null;

        for (LevelListResultBean.PrivilegesInfo privilege: UserDataCache.getPrivilegesList()){
            if(privilege.getFeature() == benefitType){
                selectPrivilege = privilege;
                break;
            }
        }

        switch (benefitType){
            case 1:
                titleText.setText("福利抽奖" + " VIP" + getShowLevel());
                contentText.setText("下载并试玩游戏获得抽奖机会");
                iconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_ic_item_vip_roll")));
                break;
            case 2:
                titleText.setText("优惠券" + " VIP" + getShowLevel());
                // The show level is 0 only when vipLevel is 0 inside the group or the group's end
                // level is 0. In that case the coupon grid stays unset and an explanatory text is
                // shown instead.
                if(getShowLevel() != 0){
                    detailLayout.setVisibility(View.VISIBLE);

                    iconLayout.setVisibility(View.GONE);
                    // The group's weekly ticket text is appended only while the user is below
                    // vipInfo's end level. For example, with an end level of 10, vipLevel 7 gets
                    // the suffix and vipLevel 10 does not.
                    String s = vipLevel < vipInfo.getEndLevel() ? "根据VIP等级，每周自动发放一张或多张优惠券，VIP等级越高，优惠力度越大," + levelGroupInfo.getTicket_week()
                                    :"根据VIP等级，每周自动发放一张或多张优惠券，VIP等级越高，优惠力度越大";
                    detailTitle.setText(s);
                    // The adapter's second argument is 1 for the weekly tickets here and 0 for the
                    // monthly tickets in case 8.
                    couponAdapter = new VipCouponAdapter(levelGroupInfo.getWeek_tickets(),1);
                    couponsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    couponsRecycler.addItemDecoration(new GridSpacingDecoration(getContext(),ResourceUtils.getDimenId(getContext(),"xy_new1600_common_padding_8"),ResourceUtils.getDimenId(getContext(),"xy_new1600_common_padding_14")));
                    couponsRecycler.setAdapter(couponAdapter);
                }else{
                    iconView.setVisibility(View.GONE);
                    contentText.setText("VIP0 不享受优惠券权益");
                    detailTitle.setText("根据VIP等级，每周自动发放一张或多张优惠券，VIP等级越高，优惠力度越大");
                    detailLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 32:
                titleText.setText("节日礼包" + " VIP" + getShowLevel());
                contentText.setText("重大节日发放的礼包，由实物和虚拟礼品组成");
                iconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_ic_item_vip_holyday")));
                break;
            case 8:
                titleText.setText("专属礼包" + " VIP" + getShowLevel());

                // Mirrors case 2, but with the monthly ticket text, the monthly ticket list and
                // adapter flag 0.
                if(getShowLevel() != 0){
                    String s = vipLevel < vipInfo.getEndLevel() ? "每月自动发放，根据VIP等级发放多张不同金额的专属代金券礼包，VIP等级越高，优惠力度越大,"+levelGroupInfo.getTicket_month()
                            :"每月自动发放，根据VIP等级发放多张不同金额的专属代金券礼包，VIP等级越高，优惠力度越大";
                    detailLayout.setVisibility(View.VISIBLE);
                    detailTitle.setText(s);
                    iconLayout.setVisibility(View.GONE);
                    couponAdapter = new VipCouponAdapter(levelGroupInfo.getMonth_tickets(),0);
                    couponsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    couponsRecycler.addItemDecoration(new GridSpacingDecoration(getContext(),ResourceUtils.getDimenId(getContext(),"xy_new1600_common_padding_8"),ResourceUtils.getDimenId(getContext(),"xy_new1600_common_padding_14")));
                    couponsRecycler.setAdapter(couponAdapter);
                }else{
                    iconView.setVisibility(View.GONE);
                    contentText.setText("VIP0 不享受专属礼包权益");
                    detailTitle.setText("每月自动发放，根据VIP等级发放多张不同金额的专属代金券礼包，VIP等级越高，优惠力度越大");
                    detailLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 16:
                titleText.setText("生日特权" + " VIP" + getShowLevel());
                contentText.setText("在生日日期当月可领取大额代金券礼包");
                iconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_ic_item_vip_brithday")));
                break;
            case 64:
                contentLayout.setVisibility(View.GONE);
                iconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_ic_item_vip_payback")));
                titleText.setText("累充返现" + " VIP" + getShowLevel());
                detailLayout.setVisibility(View.VISIBLE);

                StringBuilder builder = new StringBuilder();
                // With no matching privilege, the level prefix is left out and only the general
                // text remains.
                if(selectPrivilege != null){
                    builder.append("VIP"+selectPrivilege.getLevel() +"及以上会员专享，");
                }
                builder.append("每周累计充值金额达标后，根据充值金额水平返还相应的积分（注：积分可以兑换逍遥币）");
                detailTitle.setText(builder.toString());
                break;
            case 128:
                iconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_ic_item_vip_service")));
                titleText.setText("专属客服" + " VIP" + getShowLevel());
                qqText.setVisibility(View.VISIBLE);
                qrImage.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                // The privilege level is a string parsed as an int, so it must be numeric.
                // Example: with level "5", vipLevel 3 takes this branch and vipLevel 5 goes to the
                // else branch. When no privilege matched, the QR view is made visible but nothing
                // is loaded into it.
                if(selectPrivilege == null || vipLevel < Integer.parseInt(selectPrivilege.getLevel())){
                    if(selectPrivilege != null){
                        qqText.setText("VIP" + selectPrivilege.getLevel() +"及以上用户专享");
                        // 等级不足时显示模糊处理后的二维码
                        ImageLoaderManager.getInstance(getContext()).getmLoader().loadImage(selectPrivilege.getImageurl(),new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                try {
                                    qrImage.setImageBitmap(BitmapBlur.blurBitmap(loadedImage,25,getContext()));
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
                else{
                    // selectPrivilege cannot be null here, because the null case short-circuits
                    // into the first branch; the image is shown without blurring.
                    ImageLoaderManager.getInstance(getContext()).displayImage(qrImage,selectPrivilege.getImageurl());
                    qqText.setText("扫码添加企业微信专属客服");
                }

                StringBuilder stringBuilder = new StringBuilder();
                if(selectPrivilege != null){
                    stringBuilder.append("VIP"+selectPrivilege.getLevel() +"及以上会员专享，");
                }
                stringBuilder.append("专人提供一对一服务，优先处理优惠活动咨询、充值问题、账号问题等反馈");
                contentText.setText(stringBuilder.toString());
                break;
            case 4:
                plusText.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(getContext().getResources().getDrawable(ResourceUtils.getDrawableId(getContext(), "xy_ic_coin_big")));
                String title = "充值返利"+" VIP" + getShowLevel();
                titleText.setText(title);
                detailLayout.setVisibility(View.VISIBLE);

                // The highest rebate is taken from the last entry of the cached level list, so
                // that list must not be empty when this case runs.
                detailTitle.setText("VIP1及以上会员充值逍遥币时，可享受额外的逍遥币赠送，返利最高可达"+ UserDataCache.getLevelList().get(UserDataCache.getLevelList().size()-1).getMonthrechargerebate()+"%");

                // Example with a 16-entry level list: show level 8 starts at 7 with end 12, giving
                // entries 7 to 11; show level 3 keeps start 0 with end 16-4-6=6, giving entries 0
                // to 5. Levels above 12 get no table.
                if(getShowLevel() <= 12){
                    List<LevelListResultBean.LevelInfo> processData = new LinkedList<>();
                    int start = 0;
                    int end = UserDataCache.getLevelList().size() - 4;
                    if(getShowLevel() > 6){
                        start = 7;
                    }else {
                        end -= 6;
                    }

                    for(int i = start; i < end; ++i){
                        processData.add(UserDataCache.getLevelList().get(i));
                    }


                    levelAdapter = new VipRulesAdapter(processData);
                    detailRecycler.setVisibility(View.VISIBLE);
                    detailRecycler.setAdapter(levelAdapter);
                    detailRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                }

                contentText.setText("逍遥币");
                // The level list is indexed directly by show level, so the entry at position N
                // must belong to level N and the list must reach that index.
                plusText.setText("+"+UserDataCache.getLevelList().get(getShowLevel()).getMonthrechargerebate()+"%");
                break;
            default:
                break;
        }
        // Registered after the switch, so every benefit type, including unmatched ones, gets a
        // working close button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    @Override
    protected View initView() {
        // Every widget is found by its resource name through ResourceUtils. initData uses these
        // fields, so they have to be bound before it runs.
        iconView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"iv_icon"));
        closeButton = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"iv_close"));
        titleText = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"tv_title"));
        contentText = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"tv_content"));

        detailLayout = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"rl_detail"));
        detailRecycler = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"rcv_detail"));
        detailTitle = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"tv_detail_title"));

        plusText = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"tv_plus"));

        contentLayout = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"ll_content"));
        couponsRecycler = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"rcv_coupons"));

        iconLayout = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"rl_icon"));
        qqText = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"tv_qq"));
        qrImage = rootView.findViewById(ResourceUtils.getWidgetId(getContext(),"iv_qr"));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set here because the dialog's window exists only once the dialog has
        // started. Wrap-content lets the differently sized case layouts decide the dialog's size.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the dialog through the activity's support FragmentManager with the fixed tag
     * "common_vip".
     */
    public void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        show(fm, "common_vip");
    }
}
