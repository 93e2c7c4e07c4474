/*
 * Shows level privileges as a table with a header row. addAll rebuilds the items with a header
 * made from fixed labels at position 0, followed by the given privileges. getView styles position
 * 0 as the header: gray text, with the enable label shown instead of the icon. Every other row
 * compares the user's level from UserDataCache.level with the row's required level. If the user's
 * level is high enough, the row gets green name, black level text and the yellow icon; otherwise
 * gray text and the gray icon. parseLevel turns an empty required level into -1.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.config.UserDataCache;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

/**
 * 用户等级权益
 */
public class PrivilegesAdapter extends BaseListAdapter<LevelListResultBean.PrivilegesInfo> {

    public PrivilegesAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces all current items rather than appending, so each data entry ends up one position
     * after its index in the given list.
     */
    @Override
    public void addAll(List<LevelListResultBean.PrivilegesInfo> info) {
        LevelListResultBean.PrivilegesInfo head = new LevelListResultBean.PrivilegesInfo();
        head.setName("专享特权");
        head.setLevel("所需等级");
        head.setEnable("是否开通");
        items.clear();
        items.add(head);
        items.addAll(info);
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelListResultBean.PrivilegesInfo item = getItem(position);
        PrivilegeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayId(context, "xy_item_privileges_info"), parent, false);
            holder = new PrivilegeViewHolder();
            holder.nameText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_privilege"));
            holder.levelText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_level"));
            holder.enableText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "tv_enable"));
            holder.iconView = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context, "icon_enable"));
            convertView.setTag(holder);
        } else {
            holder = (PrivilegeViewHolder) convertView.getTag();
        }
        final int color_gray = ResourceUtils.getColorID(context, "xy_gray");
        holder.nameText.setText(item.getName());
        // Data rows get a "V " prefix, e.g. level "3" shows as "V 3"; the header shows its own
        // label unchanged.
        holder.levelText.setText(position == 0 ? item.getLevel() : "V " + item.getLevel());
        // All three header texts are set gray here, and the enable label takes the place of the
        // icon.
        if (position == 0) {
            holder.enableText.setText(item.getEnable());
            holder.nameText.setTextColor(context.getResources().getColor(color_gray));
            holder.levelText.setTextColor(context.getResources().getColor(color_gray));
            holder.enableText.setTextColor(context.getResources().getColor(color_gray));
            holder.enableText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.enableText.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            int green = ResourceUtils.getColorID(context, "xy_theme_green");
            int black = ResourceUtils.getColorID(context, "xy_black");
            int enable_yellow = ResourceUtils.getDrawableId(context, "xy_enable_yellow");
            int enable_gray = ResourceUtils.getDrawableId(context, "xy_enable_gray");
            // An empty cached user level counts as 0. A non-empty one must be an integer string,
            // or parseInt throws NumberFormatException.
            int userLevel = !TextUtils.isEmpty(UserDataCache.level) ? Integer.parseInt(UserDataCache.level) : 0;
            // Example: user level 2 against a row needing "3" gives 2 >= 3, false, so the row is
            // gray. A row with an empty level parses to -1, so any user level of 0 or more meets
            // it.
            if (userLevel >= parseLevel(item.getLevel())) {
                holder.nameText.setTextColor(context.getResources().getColor(green));
                holder.levelText.setTextColor(context.getResources().getColor(black));
                holder.iconView.setBackgroundResource(enable_yellow);
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(color_gray));
                holder.levelText.setTextColor(context.getResources().getColor(color_gray));
                holder.iconView.setBackgroundResource(enable_gray);
            }
        }
        return convertView;
    }

    private static class PrivilegeViewHolder {
        private TextView nameText;
        private TextView levelText;
        private TextView enableText;
        private TextView iconView;
    }

    /**
     * Null or empty gives -1, which every non-negative user level meets. Any other non-numeric
     * text throws NumberFormatException.
     */
    public int parseLevel(String strLevel) {
        if (TextUtils.isEmpty(strLevel))
            return -1;
        return Integer.parseInt(strLevel);
    }
}
