/*
 * ListView adapter for a VIP level table whose first row is a header built in code and whose other
 * rows come from the level list. addAll replaces the contents with that header followed by the
 * data, and getView styles row 0 as the header and every other row as a level with an icon,
 * experience and rebate. Rows are recycled through a holder kept in each view's tag.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

public class VipLevelAdapter extends BaseListAdapter<LevelListResultBean.LevelInfo>{

    public VipLevelAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(List<LevelListResultBean.LevelInfo> list) {
        LevelListResultBean.LevelInfo title = new LevelListResultBean.LevelInfo();
        title.setLevel("VIP等级");
        title.setExperience("所需成长值");
        title.setMonthrechargerebate("VIP充值返利");
        items.clear();
        items.add(title);
        items.addAll(list);
        notifyDataSetChanged();
    }

    private String getExpInfo(String exp){
        // Example: "100" becomes "Exp +100".
        return "Exp +" + exp;
    }

    private String getRebateInfo(String rebate){
        // Example: "5" becomes "5%" followed by four spaces.
        return rebate + "%    "; // 这里 加上 4个长度的空格用来占位
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelListResultBean.LevelInfo info = getItem(position);
        VipLevelHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_member_growth"),parent, false);
            holder = new VipLevelHolder();
            holder.levelText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_level"));
            holder.iconView = (ImageView) convertView.findViewById(ResourceUtils.getWidgetId(context, "iv_icon_level"));
            holder.experienceText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_exp"));
            holder.rebateText  = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_rebate"));
            convertView.setTag(holder);
        } else{
            holder = (VipLevelHolder) convertView.getTag();
        }

        // Since rows are recycled, each branch sets visibility and colour on every view, so a
        // reused header row shows no header styling once it holds a level, and a reused level row
        // shows no level styling once it holds the header.
        if(position == 0){
            // Colours are resolved by resource name, then read from resources.
            int titleColor = ResourceUtils.getColorID(context, "xy_gray");
            holder.levelText.setVisibility(View.VISIBLE);
            holder.levelText.setText(info.getLevel());
            holder.iconView.setVisibility(View.GONE);
            holder.experienceText.setTextColor(context.getResources().getColor(titleColor));
            holder.experienceText.setText(info.getExperience());
            holder.rebateText.setTextColor(context.getResources().getColor(titleColor));
            holder.rebateText.setText(info.getMonthrechargerebate());
        }else{
            int normalColor = ResourceUtils.getColorID(context, "xy_common_blue");
            // Experience text is drawn in blue and rebate text in black.
            int normalColorID = ResourceUtils.getColorID(context, "xy_black");
            holder.levelText.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            // The icon is loaded asynchronously from the level's first icon URL into the recycled
            // image view.
            ImageLoaderManager.getInstance(context).displayImage(holder.iconView, info.getIconurl1());
            holder.experienceText.setTextColor(context.getResources().getColor(normalColor));
            holder.experienceText.setText(getExpInfo(info.getExperience()));
            holder.rebateText.setTextColor(context.getResources().getColor(normalColorID));
            holder.rebateText.setText(getRebateInfo(info.getMonthrechargerebate()));
        }

        return convertView;
    }

    private static class VipLevelHolder{
        private TextView levelText;
        private ImageView iconView;
        private TextView experienceText;
        private TextView rebateText;

    }
}
