/*
 * Shows welfare activity entries in a RecyclerView, one row each with a rounded cover image, a
 * title and a start–end date range. Rows are built from a layout looked up by name and bound
 * through a holder class. The cover image is loaded only after a layout pass, so the shared image
 * loader can be asked for a size that matches the view's laid-out width and height.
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

import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.view.RoundedImageView;

import java.util.List;

public class WelfareActivityAdapter extends BaseRecyclerAdapter<WelfareActivityBean.Info> {

    protected Context context;
    protected LayoutInflater inflater;
    private WelfareListener listener;
    private ImageLoaderManager imageLoader;

    public WelfareActivityAdapter(Context context) {
        // Null goes to the base adapter as its initial data. The context, an inflater and the
        // shared image loader instance are kept for building and binding rows.
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final WelfareActivityBean.Info info, List<Object> payloads) {
        // Holders of any other type are skipped.
        if (holder instanceof WelfareActivityAdapter.WelfareViewHolder) {
            ((WelfareViewHolder) holder).setData(info, position, payloads);
        }
    }

    @Override
    protected BaseRecyclerAdapter<WelfareActivityBean.Info>.BaseViewHolder onCreate(
            ViewGroup parent, int viewType) {
        // The row layout is resolved by name at runtime through ResourceUtils.
        return new WelfareViewHolder(inflater.inflate(
                ResourceUtils.getLayId(context, "xy_item_events"), parent, false));
    }

    public void setListener(WelfareListener listener) {
        this.listener = listener;
    }

    public interface WelfareListener {
        void onCopyGiftClick(String info);

        void onCouponClick();

        void onReceiveGiftClick(String gitCode);
    }

    class WelfareViewHolder extends BaseViewHolder {
        RoundedImageView coverImage;
        TextView titleView, dateView;

        public WelfareViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(), "iv_bg"));
            titleView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_title"));
            dateView = itemView.findViewById(ResourceUtils.getWidgetId(itemView.getContext(),
                    "tv_date"));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void setData(@NonNull final WelfareActivityBean.Info info, int position, List<Object> payloads) {
            titleView.setText(info.getTitle());
            // Loading is posted to run after the layout requested here. The loader then gets the
            // view's laid-out width and height rather than the zero size of a view that has not
            // been measured.
            coverImage.requestLayout();
            coverImage.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable holds the info from this bind, so it loads that entry's image
                    // URL even if it runs later.
                    imageLoader.displayImageBySize(coverImage.getWidth(), coverImage.getHeight(), coverImage, info.getImageUrl());
                }
            });
            // The corner radius is 3 dp and is set again on every bind.
            coverImage.setCornerRadiusDp(3.0F);
            // Both dates go through the same yyyy/MM/dd pattern and are joined with " - ".
            dateView.setText(CommonUtils.getDateBy(info.getStartdate(), "yyyy/MM/dd") + " - "
                    + CommonUtils.getDateBy(info.getEnddate(), "yyyy/MM/dd"));
        }
    }
}
