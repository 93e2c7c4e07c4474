/*
 * RecyclerView adapter showing one card per VIP level group, each styled by the VIP_INFO constant
 * that the group's groupui value selects. The user's level, fixed at construction, is compared
 * with each group's inclusive levelstart–levelend range both to label every card and, in
 * getCurrentVIPIndex, to find the position of the group the user belongs to. onCreate inflates a
 * card by layout name, and onBind hands the item to VipGroupHolder.setData, which sets the
 * colours, texts and background.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.constant.ViewConstant.VIP_INFO;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.ui.view.RoundedRelativeLayout;
import com.lorretra.xysdk.view.CornerScaleRelativeLayout;

import java.util.List;

public class VipGroupAdapter extends BaseRecyclerAdapter<LevelListResultBean.LevelGroupInfo> {

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * The user's VIP level, used both for the index lookup and for each card's status text and
     * level label.
     */
    private int vipLevel = 0;


    public VipGroupAdapter(Context context, int level) {
        super(null);
        this.context = context;
        this.vipLevel = level;
        inflater = LayoutInflater.from(context);
        // The returned manager is not kept.
        ImageLoaderManager.getInstance(context);
    }

    /***
     * 获取当前VIP等级对应的坐标
     */
    public int getCurrentVIPIndex(){
        // Stays 0 when the list is empty or no range contains the level; the loop does not stop at
        // a match, so with overlapping ranges the last one wins. Example: level 5 with groups 1-3,
        // 4-6, 7-9 gives 1; level 12 gives 0.
        int index = 0;
        for (int i = 0; i < getLstData().size(); i++) {
            LevelListResultBean.LevelGroupInfo bean = getLstData().get(i);
            if(vipLevel >= bean.getLevelstart() && vipLevel <= bean.getLevelend()){
                index = i;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new VipGroupHolder(inflater.inflate(ResourceUtils.getLayId(context, "xy_item_vip"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, LevelListResultBean.LevelGroupInfo item,
                          List<Object> payloads) {
        // Holders of any other type are left unbound.
        if (holder instanceof VipGroupHolder) {
            ((VipGroupHolder)holder).setData(item, position, payloads);
        }
    }

    class VipGroupHolder extends BaseRecyclerAdapter<LevelListResultBean.LevelGroupInfo>.BaseViewHolder {

        TextView titleText;
        TextView descriptionText;
        TextView tagText;
        CornerScaleRelativeLayout tagLayout;
        RoundedRelativeLayout background;
        TextView currentVipText;
        TextView vipDescriptionText;
        TextView vipLevelText;

        public VipGroupHolder(View itemView) {
            super(itemView);
            background = (RoundedRelativeLayout) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "rl_bg"));
            tagLayout = (CornerScaleRelativeLayout) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "rl_tag"));
            tagText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_tag"));
            descriptionText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_description"));
            titleText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_title"));
            vipDescriptionText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_vip_description"));
            currentVipText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_current_vip"));
            vipLevelText = (TextView) itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_vip_level"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull LevelListResultBean.LevelGroupInfo bean, int position, List<Object> payloads) {
            // groupui is 1-based: 1 selects values()[0]; 0 or a value above the constant count
            // throws ArrayIndexOutOfBoundsException.
            VIP_INFO vipInfo = VIP_INFO.values()[bean.getGroupui() - 1];
            int textColor = background.getContext().getResources().getColor(
                    ResourceUtils.getColorId(background.getContext(), vipInfo.getTextColorID()));
            setTxtColor(textColor);
            // Whether the range is one level is decided by the constant's bounds, while the text
            // uses the bean's bounds, e.g. "VIP 3" or "VIP 3-5".
            if(vipInfo.getStartLevel() == vipInfo.getEndLevel()){
                tagText.setText("VIP " + bean.getLevelstart());
            }else{
                tagText.setText("VIP " + bean.getLevelstart() + "-" +bean.getLevelend());
            }

            // No space here, unlike the tag text, e.g. "VIP5".
            vipLevelText.setText("VIP" + vipLevel);
            // Inclusive range check matching getCurrentVIPIndex. Example at level 5: group 4-6
            // gets the current-level label, 1-3 the surpassed label, 7-9 the not-reached label.
            if(vipLevel >= bean.getLevelstart() && vipLevel <= bean.getLevelend()){
                descriptionText.setText("当前等级");
            }else if(vipLevel > bean.getLevelend()){
                descriptionText.setText("已超越");
            }else{
                descriptionText.setText("未达成");
            }

            // The card background drawable and, below, the tag colour are both looked up by the
            // names held in the selected constant.
            background.setBackground(background.getContext().getResources().getDrawable(
                    ResourceUtils.getDrawableId(background.getContext(), vipInfo.getBannerID())
            ));
            titleText.setText(bean.getTitle());
            tagLayout.setBg(background.getResources().getColor(ResourceUtils.getColorId(
                    background.getContext(), vipInfo.getBgColorID())));
        }

        /**
         * Gives four texts one colour; the tag and status texts keep their layout colours.
         */
        public void setTxtColor(int normalColor) {
            titleText.setTextColor(normalColor);
            vipDescriptionText.setTextColor(normalColor);
            currentVipText.setTextColor(normalColor);
            vipLevelText.setTextColor(normalColor);
        }
    }

}
