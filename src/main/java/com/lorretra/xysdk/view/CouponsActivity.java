/*
 * Shows a paged grid of valid coupons and lets the user open one, go to the history screen, or
 * load more. ApiRequests.getCoupons receives the handler and an offset. The handler's switch is
 * where the loading, empty, no-network and list views change state, and message 2022 carries a
 * JSON response. That response is appended to coupons through handleCouponsResult, and message 1
 * then refreshes the grid. couponCount is reset to the list size after each parse, so every
 * request continues from where the list ends. Item sizes are computed once in onCreate, and
 * CouponAdapter draws each coupon map as either a discount rate or an amount-off coupon.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are touched only on the main thread, from lifecycle callbacks, listeners and the
 * handler.
 */
public class CouponsActivity extends Activity {
    private TextView moreText;
    private LinearLayout backButton;
    private LinearLayout noNetworkLayout;
    private LinearLayout moreLayout;
    private LinearLayout noRecordsLayout;
    private LinearLayout loadingAnimationLayout;
    private ImageView loadingImage;
    private LinearLayout loadingAnimationBottom;
    private ImageView loadingImageBottom;
    private LinearLayout loadingMoreLayout;
    private GridView couponsList;
    private LinearLayout historyLayout;
    private DisplayMetrics displayMetrics;
    /**
     * Read once in onCreate; only the portrait and landscape values choose a layout and an item
     * size.
     */
    private int orientation;
    /**
     * Pixel size given to each inflated grid item; set in onCreate before any row is built.
     */
    private int itemWidth, itemHeight;
    private String parentPage;
    private DecimalFormat amountFormat;
    private Animation loadingAnimation;
    /**
     * Offset passed to getCoupons; equals coupons.size() after each parse, so it starts at 0 and
     * then grows by each page's ticket count.
     */
    private int couponCount = 0;
    /**
     * Server-reported total from "count"; optInt yields 0 when the key is absent, so any non-empty
     * list then counts as complete.
     */
    private int totalCount = 0;
    /**
     * Number of tickets in the most recent response.
     */
    private int receivedCount = 0;
    /**
     * One map per coupon with string values under overamount, reduceamount, category, rate, name,
     * enddate and ticketid; grid positions index straight into this list.
     */
    private ArrayList<Map<String, String>> coupons = new ArrayList<Map<String, String>>();
    private CouponAdapter adapter;
    /**
     * Created on the main thread, so handleMessage runs there; sendEmptyMessage only queues, so a
     * message sent inside a case runs after that case returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // show loading animation
                    // Skips reloading when the shared animation has already started, so repeated
                    // requests don't restart the spinner.
                    if (loadingAnimation != null && loadingAnimation.hasStarted()) {
                        break;
                    }
                    loadingAnimationLayout.setVisibility(View.VISIBLE);
                    // Animation resources are resolved by name at runtime rather than through R
                    // constants.
                    loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(),ResourceUtils.getIdByName(getApplicationContext(),"anim","xysdk_loading_animation"));
                    loadingImage.startAnimation(loadingAnimation);
                    loadingImage.setVisibility(View.VISIBLE);
                    break;
                // Hides both the top spinner and the bottom load-more spinner, whichever is
                // showing.
                case 5: // hide all loading animations
                    loadingImage.setVisibility(View.GONE);
                    loadingImage.clearAnimation();
                    loadingAnimationLayout.setVisibility(View.GONE);
                    loadingAnimationBottom.setVisibility(View.GONE);
                    loadingImageBottom.setVisibility(View.GONE);
                    loadingImageBottom.clearAnimation();
                    break;
                case 1: // coupons loaded, refresh the list
                    if (coupons.size() != 0) {
                        handler.sendEmptyMessage(5);
                        moreLayout.setVisibility(View.GONE);
                        loadingMoreLayout.setVisibility(View.GONE);
                        noRecordsLayout.setVisibility(View.GONE);
                        noNetworkLayout.setVisibility(View.GONE);
                        couponsList.setVisibility(View.VISIBLE);
                        // The adapter is created on the first non-empty result; later pages are
                        // appended to the same list in place, so notifying is enough.
                        if (adapter == null) {
                            adapter = new CouponAdapter();
                            couponsList.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // With every coupon loaded, removing the scroll listener stops the
                        // load-more footer from reappearing; e.g. count 25 with 10 per page stops
                        // after the third page gives 25.
                        if (coupons.size() >= totalCount) {
                            couponsList.setOnScrollListener(null);
                            moreLayout.setVisibility(View.GONE);
                            loadingMoreLayout.setVisibility(View.GONE);
                        }
                        break;
                    } else {
                        // An empty list after a response shows the no-records view instead of the
                        // grid.
                        moreLayout.setVisibility(View.GONE);
                        loadingMoreLayout.setVisibility(View.GONE);
                        noRecordsLayout.setVisibility(View.VISIBLE);
                        noNetworkLayout.setVisibility(View.GONE);
                        couponsList.setVisibility(View.GONE);
                        break;
                    }

                // Failed requests also end on the no-records view rather than the no-network one.
                case 2: // request failed, show the empty view
                    handler.sendEmptyMessage(5);
                    noNetworkLayout.setVisibility(View.GONE);
                    couponsList.setVisibility(View.GONE);
                    noRecordsLayout.setVisibility(View.VISIBLE);
                    break;
                case 4: // show loading-more animation
                    // Reuses the running shared animation for the bottom spinner, loading a fresh
                    // one only when none has started.
                    if (loadingAnimation == null || !loadingAnimation.hasStarted()) {
                        loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), ResourceUtils.getIdByName(getApplicationContext(),"anim","xysdk_loading_animation"));
                    }
                    loadingAnimationBottom.setVisibility(View.VISIBLE);
                    loadingImageBottom.startAnimation(loadingAnimation);
                    loadingImageBottom.setVisibility(View.VISIBLE);
                    break;
                case 3001: // no network
                    handler.sendEmptyMessage(5);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    couponsList.setVisibility(View.GONE);
                    noRecordsLayout.setVisibility(View.GONE);
                    break;
                case 3025: // request error
                    // Request errors are forwarded to case 2 so both paths show the same view.
                    handler.sendEmptyMessage(2);
                    break;
                case 2022: // coupons response
                    handler.sendEmptyMessage(5);
                    // A body that is not a JSON object or lacks "tickets" lands in the empty
                    // catch, leaving totalCount and the list unchanged; message 1 is still sent,
                    // so the views refresh from whatever list exists.
                    try {
                        String result = (String) msg.obj;
                        JSONObject resultObj = new JSONObject(result);
                        JSONArray tickets = resultObj.getJSONArray("tickets");
                        receivedCount = tickets.length();
                        totalCount = resultObj.optInt("count");
                        handleCouponsResult(resultObj);
                    } catch (JSONException e) {
                    }
                    handler.sendEmptyMessage(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports the back click with the "-coupon" suffixed parent page, then closes; shared by the
     * back button and the hardware back key.
     */
    private void back() {
        StatisticsReporter.clickStatistics(this, this.parentPage + "-coupon", "98", "");
        finish();
    }

    /**
     * Must run after setContentView, since findViewById searches the current content view and ids
     * are looked up by name through ResourceUtils.
     */
    private void init() {
        moreText = ((TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_more_text")));
        backButton = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_back_btn"));
        noNetworkLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_no_network"));
        moreLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_more"));
        noRecordsLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_no_records"));
        loadingAnimationLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_loading_animation"));
        loadingImage = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_loading_image"));
        loadingAnimationBottom = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_loading_animation_bottom"));
        loadingImageBottom = (ImageView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_loading_image_bottom"));
        loadingMoreLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_loading_more_layout"));
        couponsList = (GridView) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_coupons_list"));
        historyLayout = (LinearLayout) findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_coupons_history"));
        // Opens the history screen with the same parent page and closes this one, so back from
        // history does not return here.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsReporter.clickStatistics(CouponsActivity.this, parentPage + "-coupon_couponhistory", "", "");
                Intent intent = new Intent(CouponsActivity.this, CouponsHistoryActivity.class);
                intent.putExtra("parent", parentPage);
                startActivity(intent);
                finish();
            }
        });
        // Requests the next page from offset couponCount; the bottom spinner is shown at once and
        // hidden when message 2022 arrives.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreText.setVisibility(View.GONE);
                handler.sendEmptyMessage(4);
                ApiRequests.getCoupons(handler, couponCount, SdkConfig.statusValid);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        couponsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer shows only while the grid's last item is on screen; with 10 items it
                // appears once getLastVisiblePosition() reaches 9, and the first check excludes
                // the -1 returned when nothing is laid out.
                if (view.getLastVisiblePosition() >= 0 && ((view.getLastVisiblePosition() == view.getCount() - 1))) {
                    moreLayout.setVisibility(View.VISIBLE);
                    loadingMoreLayout.setVisibility(View.VISIBLE);
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                    loadingMoreLayout.setVisibility(View.GONE);
                }
            }
        });
        couponsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes coupons directly because the adapter maps grid positions
                // one-to-one onto the list.
                String ticketId = coupons.get(position).get("ticketid");
                StatisticsReporter.clickStatistics(CouponsActivity.this, parentPage + "-coupon_coupondetail", "", "" + position);
                // Every displayed field goes along as a string extra, so the detail screen can
                // draw without another request.
                Intent intent = new Intent(CouponsActivity.this, CouponsDetailDialog.class);
                intent.putExtra("parent", parentPage + "-coupon");
                intent.putExtra("ticketId", ticketId);
                intent.putExtra("category", coupons.get(position).get("category"));
                intent.putExtra("name", coupons.get(position).get("name"));
                intent.putExtra("rate", coupons.get(position).get("rate"));
                intent.putExtra("reduceamount", coupons.get(position).get("reduceamount"));
                intent.putExtra("overamount", coupons.get(position).get("overamount"));
                intent.putExtra("enddate", coupons.get(position).get("enddate"));
                startActivity(intent);
            }
        });
    }

    /**
     * Appends each ticket as a map of strings; numeric fields pass through optInt or optLong, so a
     * missing key becomes "0" and a missing text field becomes "". A missing "tickets" array is
     * swallowed and adds nothing.
     */
    public void handleCouponsResult(JSONObject res) {
        try {
            JSONArray tickets = res.getJSONArray("tickets");
            for (int i = 0; i < tickets.length(); i++) {
                Map<String, String> couponMap = new HashMap<String, String>();
                JSONObject ticket = (JSONObject) tickets.opt(i);
                couponMap.put("overamount", "" + ticket.optInt("overamount"));
                couponMap.put("reduceamount", "" + ticket.optInt("reduceamount"));
                couponMap.put("category", ticket.optString("category"));
                couponMap.put("rate", "" + ticket.optInt("rate"));
                couponMap.put("name", ticket.optString("name"));
                couponMap.put("enddate", "" + ticket.optLong("enddate"));
                couponMap.put("ticketid", "" + ticket.optInt("id"));
                coupons.add(couponMap);
            }
        } catch (JSONException e) {
        }
        // Runs even after a parse failure, keeping the next request's offset equal to the number
        // of coupons held.
        couponCount = coupons.size();
    }

    /**
     * requestWindowFeature has to come before setContentView, which is why the window flags are
     * set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.orientation = this.getResources().getConfiguration().orientation;
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.amountFormat = new DecimalFormat("######0.00");
        this.parentPage = getIntent().getStringExtra("parent");
        StatisticsReporter.detailStatistics(this, "coupon", this.parentPage);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait makes items nearly full-width; e.g. 1080 px gives 1080/1.12 = 964 wide and
            // 964/2.8 = 344 high after truncation.
            itemWidth = (int) (displayMetrics.widthPixels / 1.12);
            itemHeight = (int) (itemWidth / 2.8);
            setContentView(ResourceUtils.getIdByName(getApplicationContext(),"layout", "xysdk_coupons_portrait"));
        } else if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape halves the divisor's share of the width; e.g. 1920 px gives 857 wide and
            // 306 high.
            itemWidth = (int) (displayMetrics.widthPixels / 2.24);
            itemHeight = (int) (itemWidth / 2.8);
            setContentView(ResourceUtils.getIdByName(getApplicationContext(),"layout", "xysdk_coupons_landscape"));
        }
        // init is called after the layout is set, then the top spinner is shown and the first page
        // is requested from offset 0.
        init();
        handler.sendEmptyMessage(3);
        ApiRequests.getCoupons(handler, couponCount, SdkConfig.statusValid);
    }

    @Override
    protected void onDestroy() {
        // Queues a hide of the spinners when the shared animation had started.
        if (loadingAnimation != null && loadingAnimation.hasStarted()) {
            handler.sendEmptyMessage(5);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key only triggers back() once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads coupons directly, so every change to that list must be followed by
     * notifyDataSetChanged, which case 1 does.
     */
    class CouponAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because items have no stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are found once per inflated row and kept in the tag; recycled rows reuse the
            // holder.
            ViewHolder holder;
            View view = convertView;
            String type = coupons.get(position).get("category");
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(CouponsActivity.this).inflate(ResourceUtils.getIdByName(getApplicationContext(),"layout", "xysdk_discount_item"), null);
                holder.itemLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_coupons_item"));
                // Sizes are applied only on inflation; recycled rows keep the layout params
                // already set.
                holder.itemLayout.getLayoutParams().height = itemHeight;
                holder.itemLayout.getLayoutParams().width = itemWidth;
                holder.rateFirst = ((TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_rate_first")));
                holder.rateText = ((TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_xysdk_rate_text")));
                holder.reduceAmountText = ((TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_reduceamount")));
                holder.overAmountText = ((TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_overamount")));
                holder.validityText = ((TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_validity_dete")));
                holder.titleText = (TextView) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_coupons_title"));
                holder.couponLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_coupons_layout_item"));
                holder.discountLayout = (LinearLayout) view.findViewById(ResourceUtils.getIdByName(getApplicationContext(),"id", "xysdk_discount_layout_item"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleText.setText(coupons.get(position).get("name"));
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
            // enddate holds seconds, so it is multiplied by 1000 for Date's milliseconds and
            // formatted in the device's default time zone.
            String date = sFormat.format(new Date(Long.parseLong(coupons.get(position).get("enddate").toString()) * 1000));
            holder.validityText.setText("有效期至" + date);
            // Categories other than "discount" or "coupon" leave both layouts as a recycled row
            // last had them.
            if (type.equals("discount")) {
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.couponLayout.setVisibility(View.GONE);
                String rate = coupons.get(position).get("rate");
                // The rate's first digit becomes the large figure and its second a decimal; "85"
                // shows as "8" and ".5折", while "9" shows as "9" and "折".
                holder.rateFirst.setText(rate.substring(0, 1));
                holder.rateText.setText((rate.length() > 1 ? "." + rate.substring(1, 2) : "") + "折");
            } else if (type.equals("coupon")) {
                holder.discountLayout.setVisibility(View.GONE);
                holder.couponLayout.setVisibility(View.VISIBLE);
                // Amounts are stored in hundredths of a yuan and divided by 100; the pattern keeps
                // two decimals and at least one integer digit, so 1500 shows 15.00 and 5 shows
                // 0.05.
                int overamount = Integer.parseInt(coupons.get(position).get("overamount"));
                int reduceamount = Integer.parseInt(coupons.get(position).get("reduceamount"));
                holder.reduceAmountText.setText("" + "￥" + amountFormat.format(reduceamount / 100.00));
                holder.overAmountText.setText("消费满" + amountFormat.format(overamount / 100.00) + "元可用");
            }
            return view;
        }

        /**
         * Per-row cache of child views, filled once when the row is inflated.
         */
        private class ViewHolder {
            private LinearLayout itemLayout;
            private TextView rateFirst;
            private TextView rateText;
            private TextView reduceAmountText;
            private TextView overAmountText;
            private TextView validityText;
            private TextView titleText;
            private LinearLayout couponLayout;
            private LinearLayout discountLayout;
        }
    }
}
