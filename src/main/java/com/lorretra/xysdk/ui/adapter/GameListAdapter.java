/*
 * Lists game entries as RecyclerView items, each showing an icon loaded by URL and a name. When
 * built with moreFloatView true, the adapter reserves the last slot for a "more" entry, with the
 * total capped at five items. The holder turns that slot into a link that calls the registered
 * OnMoreClickListener. Holders are recycled, so setData resets every view property it changes on
 * either branch.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;

import java.util.List;

public class GameListAdapter extends BaseRecyclerAdapter<AppBean.AppInfo> {
    /**
     * Stays null until setListener is called, and tapping "more" does nothing while it is null.
     */
    private OnMoreClickListener moreListener;
    /**
     * Set from the constructor and read both for the item count and to decide which position
     * renders as "more".
     */
    private boolean hasMore = false;

    public GameListAdapter(Context context, String module, boolean moreFloatView) {
        super(null);
        this.module = module;
        this.hasMore = moreFloatView;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the "more" entry, at most five items in total
        if (hasMore)
            return Math.min(5, super.getItemCount() + 1);
        return super.getItemCount();
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "xy_monthly_card_game_item"), parent, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, AppBean.AppInfo data, List<Object> payloads) {
        if (holder instanceof GameViewHolder) {
            GameViewHolder viewHolder = (GameViewHolder) holder;
            viewHolder.setData(data, position, payloads);
        }
    }

    class GameViewHolder extends BaseViewHolder {
        TextView nameView;
        ImageView iconView;
        View moreView;

        public GameViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "tv_name"));
            iconView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "iv_icon"));
            moreView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "ll_more_game"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull AppBean.AppInfo item, int adapterPosition, List<Object> payloads) {
            // The last slot is the "more" entry only when hasMore is set. On that branch the bound
            // item is ignored and the label "更多" (more) replaces the name.
            if (adapterPosition == getItemCount() - 1 && hasMore) {
                moreView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                nameView.setTextColor(nameView.getContext().getResources().getColor(ResourceUtils.getColorID(nameView.getContext(), "xy_monthly_card_theme_color")));
                nameView.setText("更多");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreListener != null) {
                            moreListener.showMore();
                        }
                    }
                });
                return;
            }
            // Clears any listener left by a recycled "more" holder; the next lines restore the
            // icon visibility and title color for the same reason.
            itemView.setOnClickListener(null);
            iconView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
            ImageLoaderManager.getInstance(iconView.getContext()).displayImage(iconView, item.getIconUrl());
            nameView.setText(item.getName());
            nameView.setTextColor(nameView.getContext().getResources().getColor(ResourceUtils.getColorID(nameView.getContext(), "xysdk_title_color")));
        }
    }

    /**
     * Registers the callback fired when the "more" slot is tapped; passing null disables it.
     */
    public void setListener(OnMoreClickListener listener) {
        moreListener = listener;
    }


    public interface OnMoreClickListener {
        void showMore();
    }
}
