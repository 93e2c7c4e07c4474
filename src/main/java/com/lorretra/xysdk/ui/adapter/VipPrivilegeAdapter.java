/*
 * Binds each privilege in the shared UserDataCache privilege list to a row of icon and name. It
 * turns the privilege's feature bit into a drawable and a string, both looked up by resource name.
 * It then tints the row by the selected level group and by whether the user's level reaches the
 * privilege's level. The adapter holds no list of its own, so the row count and the rows are read
 * from the cache on each call. setCurrentInfo must run before the first bind, because binding and
 * clicks read currentInfo's groupui and level range. Tapping a row opens VipBenefitDialog for that
 * feature and group.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.constant.ViewConstant;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.fragment.VipBenefitDialog;

public class VipPrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The user's level, fixed at construction and compared against the group's level range on
     * every bind.
     */
    private  int userLevel = 0 ;
    /**
     * The level group currently shown; it stays null until setCurrentInfo is called.
     */
    private LevelListResultBean.LevelGroupInfo currentInfo;


    public VipPrivilegeAdapter(Context context,int userLevel) {
        this.context = context;
        this.userLevel = userLevel;
        this.inflater = LayoutInflater.from(context);
        // The returned instance is not kept.
        ImageLoaderManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero rows, so nothing binds until the cache is filled.
        return UserDataCache.getPrivilegesList()==null?0:UserDataCache.getPrivilegesList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivilegeViewHolder(this.inflater.inflate(ResourceUtils.getLayId(context, "xy_item_vip_function"), parent, false));
    }

    // feature 为特权位值 (1, 2, 4 ... 128)
    public int getIconIDByFeature(Context context,int feature) {

        // Each feature value selects a drawable name that is resolved at runtime through
        // ResourceUtils rather than R, so these strings must match the resource file names
        // exactly.
        String iconName = "";
        switch (feature) {
            case 1:
                iconName = "xy_ic_vip_lottery";
                break;
            case 2:
                iconName = "xy_ic_vip_coupon";
                break;
            case 4:
                iconName = "xy_ic_vip_charge_back";
                break;
            case 8:
                iconName = "xy_ic_vip_gift";
                break;
            case 16:
                iconName = "xy_ic_vip_birthday";
                break;
            case 32:
                iconName = "xy_ic_vip_holiday_gift";
                break;
            case 64:
                iconName = "xy_ic_vip_total_charge_back";
                break;
            case 128:
                iconName = "xy_ic_vip_service";
                break;
        }
        return ResourceUtils.getDrawableId(context, iconName);
    }

    /**
     * Resolves the name against the adapter's context field, while getIconIDByFeature takes its
     * context as a parameter.
     */
    public int getNameByFeature(int feature) {
        String stringName = "";
        switch (feature) {
            case 1:
                stringName = "user_vip_function_lottery";
                break;
            case 2:
                stringName = "user_vip_function_coupon";
                break;
            case 4:
                stringName = "user_vip_function_charge_back";
                break;
            case 8:
                stringName = "user_vip_function_gift";
                break;
            case 16:
                stringName = "user_vip_function_birthday";
                break;
            case 32:
                stringName = "user_vip_function_holiday";
                break;
            case 64:
                stringName = "user_vip_function_total_back";
                break;
            case 128:
                stringName = "user_vip_function_service";
                break;

        }
        return ResourceUtils.getStringID(context, stringName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
        // Takes the context from the item view rather than from the adapter's field.
        Context context = privilegeViewHolder.icon.getContext();

        // The position indexes the same cached list that getItemCount sized.
        final LevelListResultBean.PrivilegesInfo privilegeInfo = UserDataCache.getPrivilegesList().get(position);
        privilegeViewHolder.name.setText(context.getResources().getString(getNameByFeature(privilegeInfo.getFeature())));
        // groupui is 1-based: groupui 1 selects VIP_INFO.values()[0] and groupui 3 selects [2], so
        // the enum's declaration order must follow the group numbering.
        ViewConstant.VIP_INFO vip_info = ViewConstant.VIP_INFO.values()[currentInfo.getGroupui()-1];

        // On Lollipop and later this sets the base look: the icon is tinted with the group's
        // background color and the row gets the default text color and the oval background. The
        // later blocks may override these.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires every privilege icon to be a vector drawable.
            VectorDrawable d = (VectorDrawable) context.getDrawable(getIconIDByFeature(context, privilegeInfo.getFeature()));
            privilegeViewHolder.icon.setImageDrawable(d);
            privilegeViewHolder.icon.setImageTintList(privilegeViewHolder.icon.getContext().getResources().getColorStateList( ResourceUtils.getColorId(context, vip_info.getBgColorID())));
            privilegeViewHolder.name.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "xysdk_black_trans")));
            privilegeViewHolder.iconLayout.setBackground(context.getResources().getDrawable( ResourceUtils.getDrawableId(context, "xy_vip_item_oval_shape")));
        }
        // On Marshmallow and later the tint from the block above is replaced by a reached or
        // not-reached tint. On Lollipop up to Marshmallow the background-color tint stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clamps the level into the group: with a range of 5..8, a user at 6 stays 6, while a
            // user at 3 or at 12 is treated as 8. Viewing any other group therefore shows every
            // privilege up to its levelend as reached.
            int userNewLevel = userLevel >= currentInfo.getLevelstart() && userLevel <= currentInfo.getLevelend() ? userLevel : currentInfo.getLevelend();
            // The privilege level arrives as a string, so a non-numeric value throws
            // NumberFormatException here.
            if (userNewLevel >= Integer.parseInt(privilegeInfo.getLevel())){
                privilegeViewHolder.icon.setImageTintList(privilegeViewHolder.icon.getContext().getResources().getColorStateList( ResourceUtils.getColorId(context, vip_info.getTextColorID())));
                privilegeViewHolder.name.setTextColor(Color.parseColor("#99000000")); //#99000000
            }else {
                privilegeViewHolder.icon.setImageTintList(privilegeViewHolder.icon.getContext().getResources().getColorStateList( ResourceUtils.getColorId(context, "vip_icon_gray")));
                privilegeViewHolder.name.setTextColor(Color.parseColor("#4D000000"));
            }
        }
        // The VIP_16 group overrides the text color, the background and, on Lollipop and later,
        // the icon tint, whether or not the privilege is reached.
        if (vip_info == ViewConstant.VIP_INFO.VIP_16){
            privilegeViewHolder.name.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context, "xysdk_white_trans")));
            privilegeViewHolder.iconLayout.setBackground(context.getResources().getDrawable( ResourceUtils.getDrawableId(context, "xy_vip_item_oval_shape_trans")));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                privilegeViewHolder.icon.setImageTintList(privilegeViewHolder.icon.getContext().getResources().getColorStateList( ResourceUtils.getColorId(context, vip_info.getTextColorID())));
            }
        }
        // The listener is set again on every bind, so a recycled view always opens the privilege
        // it currently shows.
        privilegeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the unclamped userLevel, and reads currentInfo when the click happens
                // rather than when the row was bound.
                VipBenefitDialog dialog =  VipBenefitDialog.newInstance(userLevel,privilegeInfo.getFeature(),currentInfo.getGroupui()-1,currentInfo);
                // The cast requires the row to live inside a FragmentActivity.
                dialog.show((FragmentActivity) privilegeViewHolder.icon.getContext());
            }
        });
    }

    class  PrivilegeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public LinearLayout iconLayout;

        public PrivilegeViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(ResourceUtils.getWidgetId(view.getContext(), "iv_icon"));
            this.name = (TextView) view.findViewById(ResourceUtils.getWidgetId(view.getContext(), "tv_name"));
            this.iconLayout = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(view.getContext(), "ll_icon"));
        }
    }

    /**
     * The first call always stores the group and refreshes. Later calls are ignored when the new
     * group has the same groupui, even if it is a different object.
     */
    public void setCurrentInfo(LevelListResultBean.LevelGroupInfo currentInfo) {
        if (this.currentInfo != null &&  (currentInfo.getGroupui() == this.currentInfo.getGroupui()))  return;
        this.currentInfo = currentInfo;
        notifyDataSetChanged();
    }

}
