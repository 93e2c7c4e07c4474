/*
 * Shows the details of one coupon in an Activity. onCreate reads the coupon's fields from the
 * launching Intent, reports a statistic, looks up the views and asks ApiRequests for the coupon's
 * app restrictions, passing in messageHandler. A 2023 message carries a JSON string that
 * readJsonToCouponsDetail parses into limitPrefix and appNames, then message 1 fills in every
 * view. A 3026 message leads to message 2, which shows a retry notice in the apps line.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsReporter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情
 */
public class CouponsDetailDialog extends Activity {
    private String couponName;
    private String couponCategory;
    private String rate;
    /**
     * Both amounts are in hundredths of the display unit; they are divided by 100.0 before
     * formatting.
     */
    private int reduceAmount;
    private int overAmount;
    private String expiryDate;
    private DecimalFormat amountFormat;

    /**
     * Set only by readJsonToCouponsDetail and joined as limitPrefix + appNames for the apps line.
     */
    private String limitPrefix;
    private String appNames;

    private TextView titleText;
    private TextView rateText;
    private TextView validityText;
    private TextView appsText;

    private String parentSource;

    /**
     * Runs on the thread whose Looper created it, so the view updates in cases 1 and 2 happen
     * there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    messageHandler.sendEmptyMessage(4);
                    if (couponCategory.equals("discount")) {
                        // Takes the first two characters of rate as one decimal, e.g. "85" gives
                        // "8.5折"; rate needs at least two characters.
                        rateText.setText(rate.substring(0, 1) + "." + rate.substring(1, 2) + "折");
                    } else if (couponCategory.equals("coupon")) {
                        // With overAmount 10000 and reduceAmount 1500 this gives "满100.00减15.00".
                        rateText.setText("满" +
                                amountFormat.format(overAmount / 100.0) + "减" +
                                amountFormat.format(reduceAmount / 100.0));
                    }

                    titleText.setText(couponName);
                    validityText.setText("有效期至" + expiryDate);
                    appsText.setText(limitPrefix + appNames);
                    break;
                case 2:
                    messageHandler.sendEmptyMessage(4);
                    appsText.setText("未获取到数据，请稍后再试");
                    break;
                // Parses first so that limitPrefix and appNames are set before message 1 reads
                // them.
                case 2023:
                    String content = (String) msg.obj;
                    readJsonToCouponsDetail(content);
                    messageHandler.sendEmptyMessage(1);
                    break;
                case 3026:
                    messageHandler.sendEmptyMessage(2);
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        titleText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_detail_titile"));
        rateText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_detail_rate"));
        validityText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_validity"));
        appsText = (TextView) findViewById(ResourceUtils.getIdByName(getApplicationContext(), "id", "xysdk_coupons_apps"));
    }

    /**
     * Any limittype other than whitelist, blacklist or full leaves both strings empty, so the apps
     * line is blank.
     */
    private void readJsonToCouponsDetail(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            limitPrefix = "";
            appNames = "";
            if (jsonObject.optString("limittype").equals("whitelist")) {
                limitPrefix = "本折扣券适用于";
                JSONArray array = jsonObject.getJSONArray("apps");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = (JSONObject) array.opt(i);
                    // Only the last name gets the closing suffix; earlier names end with a comma,
                    // e.g. A, B becomes "A"，"B" followed by the suffix.
                    if (i == array.length() - 1) {
                        appNames += "“" + temp.optString("name") + "“星河平台官方游戏";
                    } else {
                        appNames += "”" + temp.optString("name") + "“，";
                    }
                }
                // An empty apps list replaces the prefix with the retry notice, so no dangling
                // suffix is shown.
                if (array.length() == 0) {
                    limitPrefix = "未获取到数据，请稍后再试";
                    appNames = "";
                }
            } else if (jsonObject.optString("limittype").equals("blacklist")) {
                limitPrefix = "本折扣券适用于除";
                JSONArray array = jsonObject.getJSONArray("apps");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = (JSONObject) array.opt(i);
                    if (i == array.length() - 1) {
                        appNames += "”" + temp.optString("name") + "“以外的星河平台官方游戏";
                    } else {
                        appNames += "”" + temp.optString("name") + "“，";
                    }
                }
                if (array.length() == 0) {
                    limitPrefix = "未获取到数据，请稍后再试";
                    appNames = "";
                }
            } else if (jsonObject.optString("limittype").equals("full")) {
                limitPrefix = "本折扣券适用于所有星河平台官方游戏";
                appNames = "";
            }
        } catch (JSONException e) {
            limitPrefix = "未获取到数据，请稍后再试";
            appNames = "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, or findViewById finds no views.
        setContentView(ResourceUtils.getIdByName(getApplicationContext(), "layout", "xysdk_coupons_detail_dialog"));
        Intent intent = getIntent();
        String ticketId = intent.getStringExtra("ticketId");
        couponCategory = intent.getStringExtra("category");
        couponName = intent.getStringExtra("name");
        rate = intent.getStringExtra("rate");
        // A missing or non-numeric extra makes parseInt throw and stops onCreate.
        reduceAmount = Integer.parseInt(intent.getStringExtra("reduceamount"));
        overAmount = Integer.parseInt(intent.getStringExtra("overamount"));
        long time = Long.parseLong(intent.getStringExtra("enddate"));
        // enddate is in seconds, so it is multiplied by 1000 to get the milliseconds that Date
        // expects.
        expiryDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
        amountFormat = new DecimalFormat("######0.00");

        parentSource = intent.getStringExtra("parent");
        StatisticsReporter.detailStatistics(CouponsDetailDialog.this, "coupondetail", parentSource);
        // init runs before the request, so the views exist by the time the handler renders a
        // reply.
        init();

        ApiRequests.getCouponsDetail(messageHandler, ticketId);
    }
}
