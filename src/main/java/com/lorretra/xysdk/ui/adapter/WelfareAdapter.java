/*
 * Builds welfare list rows for a list-style base adapter. getView reuses convertView through a
 * holder stored in its tag. It sets the type icon, the name and the date range, then hands the row
 * to updateDesc and updateBtn. The button's style, text and click behavior depend on the item's
 * type and status. A click either opens a market page or a web view through IntentLauncher, or
 * reports to the registered WelfareListener.
 */
package com.lorretra.xysdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.WelfareInfoBean;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.IntentLauncher;

public class WelfareAdapter extends BaseListAdapter<WelfareInfoBean> {

    /**
     * The host implements these callbacks. When no listener is set, the coupon, copy and receive
     * buttons do nothing.
     */
    public interface WelfareListener {
        void onCopyGiftClick(String code);
        void onReceiveGiftClick(String id);
        void onCouponClick();
    }

    /**
     * These hold color resource ids, not color values. They are resolved once in the constructor
     * and turned into colors with getColor when a row is bound.
     */
    private int whiteColor = -1;
    private int blueColor = -1;
    private int orangeColor = -1;

    private WelfareListener listener;

    public WelfareAdapter(Context context) {
        super(context);
        this.whiteColor = ResourceUtils.getColorID(context,"xy_white");
        this.blueColor = ResourceUtils.getColorID(context, "xy_common_blue");
        this.orangeColor  = ResourceUtils.getColorID(context, "xy_common_orange");
    }

    /**
     * The two strings are joined with a spaced dash, so "A" and "B" become "A - B".
     */
    private String getDate(String startDate, String endDate) {
        return startDate + " - " + endDate;
    }

    /**
     * Types 1, 2 and 3 map to the activity, coupon and gift mini icons. Any other type returns -1.
     */
    private int getIconBg(int type) {
        switch (type) {
            case 1:
                return ResourceUtils.getDrawableId(context, "xy_icon_mini_activity");
            case 2:
                return ResourceUtils.getDrawableId(context, "xy_icon_mini_coupon");
            case 3:
                return ResourceUtils.getDrawableId(context, "xy_icon_mini_gift");
            default:
                return -1;
        }
    }

    /**
     * The holder caches the row's views so findViewById runs only once for each inflated row.
     */
    private static class WelfareViewHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView dateText;
        private TextView descText;
        private TextView button;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	WelfareViewHolder holder;
        final WelfareInfoBean item  = getItem(position);
    	// A view is inflated only when no recycled view is passed in. A recycled view already
    	// carries its holder in its tag.
    	if (convertView == null) {
    		convertView = inflater.inflate(ResourceUtils.getLayId(context,"xy_item_welfare"), parent, false);
    		holder = new WelfareViewHolder();
    		holder.iconView = (ImageView) convertView.findViewById(ResourceUtils.getWidgetId(context, "iv_icon"));
    		holder.nameText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context,"tv_name"));
    		holder.dateText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context,"tv_date"));
    		holder.descText = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context,"tv_desc"));
    		holder.button = (TextView) convertView.findViewById(ResourceUtils.getWidgetId(context,"btn"));
    		convertView.setTag(holder);
    	} else {
    		holder = (WelfareViewHolder) convertView.getTag();
    	}
    	// Every field is set again on each call, because a recycled row still shows the previous
    	// item's data.
    	holder.iconView.setBackgroundResource(getIconBg(item.getType()));
        holder.nameText.setText(item.getName());
        holder.dateText.setText(getDate(item.getStartDate(), item.getEndDate()));
        updateDesc(position, holder.descText, item.getDesc());
        updateBtn(holder.button, item);
    	return convertView;
    }
    

    /**
     * The click listener is cleared and the button made visible first. Without this, a recycled
     * row could keep another item's click action or its hidden state, since some branches below
     * return without setting either.
     */
    private void updateBtn(TextView button, final WelfareInfoBean info) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(null);
        button.setVisibility(View.VISIBLE);
        final String status = info.getStatus();
        int type = info.getType();
        final String code = info.getCode();
        final String url = info.getUrl();
        final String method = info.getMethod();
        switch (type) {
        	case 1:
                button.setBackgroundResource(ResourceUtils.getDrawableId(context, "xy_orange_btn_selector"));
                button.setTextColor(context.getResources().getColor(whiteColor));
                button.setText(CommonUtils.getString(context,"xy_btn_participate"));
                // An activity item with an empty url keeps its styled participate button but has
                // no click action.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                button.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
                        // Method "detail" parses a package id and a referrer from the url and
                        // opens the market details page. Methods "activity" and "activityEx" open
                        // the url in a web view. Any other method does nothing. Both launches use
                        // SdkConfig.currentActivity as their starting point at click time.
                        if ("detail".equals(method)){
                            String pkg = CommonUtils.parseId(url);
                            String ref = CommonUtils.parseFrom(url);
                            IntentLauncher.startMarketAppDetails(SdkConfig.currentActivity, pkg, ref, "sdkwelfare", "1");
                        } else if ("activity".equals(method) || "activityEx".equals(method)) {
                            IntentLauncher.startDefWebView(SdkConfig.currentActivity, url);
                        }
    				}
    			});
                break;
            case 2:
                button.setBackgroundResource(ResourceUtils.getDrawableId(context, "xy_green_btn_selector"));
                button.setTextColor(context.getResources().getColor(whiteColor));
                button.setText(CommonUtils.getString(context, "xy_btn_check"));
                button.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
                        if (listener != null) {
                            listener.onCouponClick();
                        }
    				}
    			});
        		break;
        	case 3:
                // The copy button appears only when the gift code is non-empty and the status is
                // "1". Otherwise, status "0" shows the receive button and any other status hides
                // the button. So status "1" with an empty code also ends up hidden.
                if (TextUtils.isEmpty(code) || !"1".equals(status)) {
                    if ("0".equals(status)){
                        button.setBackgroundResource(ResourceUtils.getDrawableId(context, "xy_light_blue_btn_selector"));
                        button.setTextColor(context.getResources().getColor(blueColor));
                        button.setText(CommonUtils.getString(context, "xy_btn_click_receive"));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Receiving also requires a non-empty item id.
                                if (listener != null && !TextUtils.isEmpty(info.getId())){
                                    listener.onReceiveGiftClick(info.getId());
                                }
                            }
                        });
                    } else {
                        // INVISIBLE, unlike GONE, keeps the button's space, so the row layout
                        // stays the same.
                        button.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                button.setBackgroundResource(ResourceUtils.getDrawableId(context,  "xy_blue_btn_selector"));
                button.setTextColor(context.getResources().getColor(whiteColor));
                button.setText(CommonUtils.getString(context, "xy_btn_copy_gift_code"));
                button.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
                        if (listener != null) {
                            // The code was read when the row was bound, so a click reports the
                            // code of the item that was shown at that moment.
                            listener.onCopyGiftClick(code);
                        }
    				}
    			});
        		break;
            default:
                // Types other than 1, 2 and 3 hide the button but keep its space.
                button.setVisibility(View.INVISIBLE);
                break;
		}
	}

    /**
     * An empty description hides the view. A non-empty one alternates color by position: even rows
     * are blue and odd rows orange, so row 0 is blue and row 1 is orange.
     */
    private void updateDesc(int position, TextView desc, String content) {
        if (desc == null) {
            return;
        }
		if (TextUtils.isEmpty(content)) {
			desc.setVisibility(View.GONE);
        } else {
			desc.setVisibility(View.VISIBLE);
            desc.setText(content);
			desc.setTextColor(context.getResources().getColor(position % 2 == 0 ? blueColor : orangeColor));
		}
	}

    /**
     * This listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setListener(WelfareListener listener) {
        this.listener = listener;
    }
}
