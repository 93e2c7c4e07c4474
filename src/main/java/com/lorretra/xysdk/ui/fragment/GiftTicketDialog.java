/*
 * Presents one dialog that claims game gift codes and coupon tickets in four modes: claim all
 * tickets, claim all gifts, a single gift, or a single ticket. Static factories pack their
 * arguments into a Bundle under fixed keys and show the dialog at once. getParameter reads those
 * keys back and decides the mode, initView binds widgets by resource name, and initData fills the
 * views and wires the submit button for that mode. Submit handlers disable the button, call an
 * ApiRequests method and move the callback onto the UI thread, where they re-enable the button,
 * show a tip and notify whichever listener the caller registered. captchaCode is shared state
 * between resetCaptcha, which regenerates it together with its image, and the gift requests that
 * send it.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GameTicketEntity;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.bean.TicketResult;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.TipsUtils;

import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * The mode is decided once from the arguments Bundle and afterwards only read; which of the fields
 * below hold values depends on that mode.
 */
public class GiftTicketDialog extends BaseDialogFragment {

    /**
     * giftName, date, content, method and giftCode are filled only in single-gift mode; gameName
     * is set in every mode except single ticket, while iconUrl is set in all four.
     */
    private String giftName;
    private String gameName;
    private String gameId;
    private String appId;
    private String date;
    private String content;
    private String method;
    private String iconUrl;
    /**
     * ticketCount is also used by claim-all-tickets mode for the count it shows, while ticketName,
     * ticketGot, ticketId, ticketCondition and ticketEndDate come only from single-ticket
     * arguments.
     */
    private String ticketName;
    private String ticketCount;
    private String ticketGot;
    private String ticketId;
    private String ticketCondition;
    private String ticketEndDate;
    private String giftCode;
    /**
     * Random token regenerated by resetCaptcha; the gift submit handlers send it with the typed
     * text, so it has to be the one behind the image currently shown.
     */
    private String captchaCode;
    /**
     * gameIdForAll and gameForm are set only in claim-all-gifts mode and go into
     * requestAllGiftCode; giftCount is the number highlighted in that mode's text.
     */
    private String gameIdForAll;
    private String gameForm;
    private String giftCount;
    private String openFromModule;

    /**
     * Read from is_downloaded, which the get-all factories never store, so it reads false there;
     * it gates single-gift and single-ticket claims.
     */
    private boolean isDownloaded;
    /**
     * The factories set at most one of these flags; getParameter and initData both test
     * ticketAllMode first, so it would win if both were true.
     */
    private boolean ticketAllMode;
    private boolean giftAllMode;
    /**
     * Set only through setWhiteMode before the dialog is shown; initData then swaps backgrounds
     * and text colors to the alternate resources.
     */
    private boolean whiteMode = false;

    /**
     * Bound by resource name in initView and null until then; resetCaptcha returns early while
     * captchaImage is still null.
     */
    private TextView titleView;
    private TextView nameView;
    private ImageView closeButton;
    private TextView contentView;
    private TextView submitButton;
    private TextView dateView;
    private TextView actionView;
    private TextView contentTitleView;
    private TextView actionTitleView;
    private View titleBar;
    private LinearLayout contentLayout;
    private LinearLayout actionLayout;
    private ImageView iconView;
    /**
     * Assigned in onCreate and used only by resetCaptcha; the other image loads call
     * ImageLoaderManager.getInstance directly.
     */
    private ImageLoaderManager imageLoader;
    private RelativeLayout codeLayout;
    private ImageView captchaImage;
    private EditText codeInput;

    /**
     * Optional callbacks set after a factory returns; every use checks for null, so an unset one
     * only skips the notification, although in both claim-all modes it also keeps the dialog open
     * after success.
     */
    private GetAllListener getAllListener;
    private TicketGetListener ticketGetListener;
    private BtnClickListener btnClickListener;

    /**
     * Re-enables the submit button and shows a centered tip; every failure and rejection path ends
     * here, so the button does not stay disabled after a request.
     */
    private void enableBtnAndTips(String tips) {
        submitButton.setClickable(true);
        TipsUtils.showCenterTips(getContext(), tips);
    }

    /**
     * Network callbacks are wrapped here so view work runs on the main thread; when the fragment
     * is no longer attached, getActivity returns null and the update is dropped instead of
     * touching detached views.
     */
    private void runOnUi(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Every error code maps to the same captcha-error string resource, so the code value does not
     * change the message shown.
     */
    private String getErrorStrByRc(int errorCode) {
        return CommonUtils.getString(getContext(), "xy_tips_captcha_error");
    }

    /**
     * Builds a token from the 62 letters and digits in str; nextInt(62) returns 0 to 61, exactly
     * the valid indices, so a length of 8 yields eight characters drawn from that set.
     */
    private String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(62);
            char a = str.charAt(index);
            sb.append(a);
        }
        return sb.toString();
    }

    /**
     * Colors length characters beginning at start with the given color resource. Callers pass
     * start 5 and the count's text length, so a count of 12 colors the characters at indices 5 and
     * 6; start plus length must not exceed the string length or setSpan throws.
     */
    public static SpannableStringBuilder getSpannableColorString(int colorId, String originStr, int start, int length, Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, colorId));
        spannableStringBuilder.setSpan(redSpan, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Moves icurl ahead of gameId to match newBundleGetAllGiftInstance's parameter order and
     * passes false for white, giving the default look.
     */
    public static GiftTicketDialog newGetAllGiftInstance(FragmentActivity fragmentActivity, String title
            , String gameId, String userForm, String giftCount, String icurl, String appid, String openFromModule) {
        return newBundleGetAllGiftInstance(fragmentActivity, title, icurl, gameId, userForm, giftCount, appid, openFromModule, false);
    }


    /**
     * Same forwarding as the overload above, but the caller chooses the white look.
     */
    public static GiftTicketDialog newGetAllGiftInstance(FragmentActivity fragmentActivity, String title
            , String gameId, String userForm, String giftCount, String icurl, String appid, String openFromModule, boolean white) {
        return newBundleGetAllGiftInstance(fragmentActivity, title, icurl, gameId, userForm, giftCount, appid, openFromModule, white);
    }

    /**
     * Packs claim-all-gifts arguments with the gift flag true and the ticket flag false; the game
     * id goes under game_id, which getParameter copies into both gameId and gameIdForAll. White
     * mode lives in a field rather than the Bundle, so it is set on the instance before
     * setArguments and show, letting initData see it. show uses the tag gift_code, as every
     * factory here does.
     */
    public static GiftTicketDialog newBundleGetAllGiftInstance(FragmentActivity fragmentActivity, String title, String icurl
            , String gameId, String userForm, String giftCount, String appid, String openFromModule, boolean white) {
        GiftTicketDialog giftTicketDialog = new GiftTicketDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_game_gift_get_all", true);
        bundle.putBoolean("is_game_ticket_get_all", false);
        bundle.putString("game_id", gameId);
        bundle.putString("game_form", userForm);
        bundle.putString("game_name", title);
        bundle.putString("game_gift_count", giftCount);
        bundle.putString("game_icon_url", icurl);
        bundle.putString("open_from_module", openFromModule);
        bundle.putString("appid", appid);
        if (white) {
            giftTicketDialog.setWhiteMode();
        }
        giftTicketDialog.setArguments(bundle);
        giftTicketDialog.show(fragmentActivity.getSupportFragmentManager(), "gift_code");
        return giftTicketDialog;
    }

    /**
     * Swaps ticketCount and iconUrl into the order newGetAllTicketInstance expects.
     */
    public static GiftTicketDialog newTicketGetAllInstance(FragmentActivity fragmentActivity, String title, String iconUrl, String ticketCount, String appid, String openFromModule) {
        return newGetAllTicketInstance(fragmentActivity, title, ticketCount, iconUrl, appid, openFromModule);
    }

    /**
     * Packs claim-all-tickets arguments; no game_id or is_downloaded is stored, so those fields
     * read back as null and false.
     */
    public static GiftTicketDialog newGetAllTicketInstance(FragmentActivity fragmentActivity, String title, String ticketCount, String iconUrl, String appid, String openFromModule) {
        GiftTicketDialog giftTicketDialog = new GiftTicketDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_game_ticket_get_all", true);
        bundle.putBoolean("is_game_gift_get_all", false);
        bundle.putString("appid", appid);
        bundle.putString("ticket_count", ticketCount);
        bundle.putString("game_name", title);
        bundle.putString("ticket_icurl", iconUrl);
        bundle.putString("open_from_module", openFromModule);
        giftTicketDialog.setArguments(bundle);
        giftTicketDialog.show(fragmentActivity.getSupportFragmentManager(), "gift_code");
        return giftTicketDialog;
    }

    /**
     * Unpacks a gift bean and forwards it; the gift id travels as giftId and is stored under
     * game_id, whose non-empty value is what later selects single-gift mode.
     */
    public static GiftTicketDialog newGiftInstance(FragmentActivity fragmentActivity, GameGiftEntity.NameBean giftItemBean, String appId, boolean isDownloaded, String openFromModule) {
        String name = giftItemBean.getName();
        String giftId = giftItemBean.getGiftId();
        String gameName = giftItemBean.getGame_name();
        String date = giftItemBean.getDate();
        String content = giftItemBean.getContent();
        String method = giftItemBean.getMethod();
        String gameIconUrl = giftItemBean.getIcon();
        String giftCode = giftItemBean.getCode();
        return newGiftInstance(fragmentActivity, name, giftId, gameName, date, content, method, gameIconUrl, appId, giftCode, isDownloaded, openFromModule);
    }

    /**
     * Same unpacking as the overload above, also forwarding the white flag.
     */
    public static GiftTicketDialog newGiftInstance(FragmentActivity fragmentActivity, GameGiftEntity.NameBean giftItemBean, String appId, boolean isDownloaded, String openFromModule, boolean white) {
        String name = giftItemBean.getName();
        String giftId = giftItemBean.getGiftId();
        String gameName = giftItemBean.getGame_name();
        String date = giftItemBean.getDate();
        String content = giftItemBean.getContent();
        String method = giftItemBean.getMethod();
        String gameIconUrl = giftItemBean.getIcon();
        String giftCode = giftItemBean.getCode();
        return newGiftInstance(fragmentActivity, name, giftId, gameName, date, content, method, gameIconUrl, appId, giftCode, isDownloaded, openFromModule, white);
    }

    /**
     * Stores single-gift arguments. The gift name goes under the key namonCreateSuccesse and the
     * code under giftCODE, and getParameter reads those same literal keys, so both sides must
     * change together. A non-empty giftCode makes the dialog open straight into copy state.
     */
    public static GiftTicketDialog newGiftInstance(FragmentActivity fragmentActivity, String name, String giftId, String gameName, String date, String content, String method, String iconUrl, String appid, String giftCode, boolean isDownloaded, String openFromModule) {
        GiftTicketDialog giftTicketDialog = new GiftTicketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("namonCreateSuccesse", name);
        bundle.putString("appid", appid);
        bundle.putString("game_id", giftId);
        bundle.putString("game_name", gameName);
        bundle.putString("date", date);
        bundle.putString("content", content);
        bundle.putString("method", method);
        bundle.putString("game_icon_url", iconUrl);
        bundle.putString("giftCODE", giftCode);
        bundle.putBoolean("is_downloaded", isDownloaded);
        bundle.putString("open_from_module", openFromModule);
        giftTicketDialog.setArguments(bundle);
        giftTicketDialog.show(fragmentActivity.getSupportFragmentManager(), "gift_code");
        return giftTicketDialog;
    }

    /**
     * Same as the overload above, plus setting white mode on the instance before the Bundle is
     * attached and the dialog shown.
     */
    public static GiftTicketDialog newGiftInstance(FragmentActivity fragmentActivity, String name, String giftId, String gameName, String date, String content, String method, String iconUrl, String appid, String giftCode, boolean isDownloaded, String openFromModule, boolean white) {
        GiftTicketDialog giftTicketDialog = new GiftTicketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("namonCreateSuccesse", name);
        bundle.putString("appid", appid);
        bundle.putString("game_id", giftId);
        bundle.putString("game_name", gameName);
        bundle.putString("date", date);
        bundle.putString("content", content);
        bundle.putString("method", method);
        bundle.putString("game_icon_url", iconUrl);
        bundle.putString("giftCODE", giftCode);
        bundle.putBoolean("is_downloaded", isDownloaded);
        bundle.putString("open_from_module", openFromModule);
        if (white) {
            giftTicketDialog.setWhiteMode();
        }
        giftTicketDialog.setArguments(bundle);
        giftTicketDialog.show(fragmentActivity.getSupportFragmentManager(), "gift_code");
        return giftTicketDialog;
    }

    /**
     * Unpacks a ticket bean; the value from getAction is passed as the action argument, and the
     * count, got flag and condition become the ticket fields.
     */
    public static GiftTicketDialog newTicketInstance(FragmentActivity fragmentActivity, GameTicketEntity.Bean ticketItemBean, String appId, boolean isDownloaded, String openFromModule) {
        String ticketId = ticketItemBean.getTicketid();
        String name = ticketItemBean.getName();
        String gameName = ticketItemBean.getGameName();
        String gameId = ticketItemBean.getAction();
        String startTime = ticketItemBean.getStartdate();
        String endTime = ticketItemBean.getEnddate();
        String demand = ticketItemBean.getDemand();
        String got = ticketItemBean.getGot();
        String appcondition = ticketItemBean.getAppcondition();
        String count = ticketItemBean.getCount();
        String iconUrl = ticketItemBean.getIcUrl();
        return newTicketInstance(fragmentActivity, name, ticketId, gameName, gameId, startTime, endTime, demand, got, appcondition, count, iconUrl, appId, isDownloaded, openFromModule);
    }

    /**
     * Stores single-ticket arguments without any game_id, so getParameter finds gameId null and
     * takes the ticket branch. initData compares ticket_got with "0" and parses ticket_end_date as
     * seconds, so callers must supply both.
     */
    public static GiftTicketDialog newTicketInstance(FragmentActivity fragmentActivity, String ticketName, String ticketId, String gameName,
                                                     String action, String startdate, String endDate, String demand, String got, String condition, String count, String icon, String appid, boolean idDownloaded, String openFromModule) {
        GiftTicketDialog giftTicketDialog = new GiftTicketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("appid", appid);
        bundle.putString("ticket_id", ticketId);
        bundle.putString("ticket_name", ticketName);
        bundle.putString("ticket_action", action);
        bundle.putString("ticket_demand", demand);
        bundle.putString("ticket_count", count);
        bundle.putString("ticket_got", got);
        bundle.putString("ticket_app_condition", condition);
        bundle.putString("ticket_start_date", startdate);
        bundle.putString("ticket_end_date", endDate);
        bundle.putString("ticket_icurl", icon);
        bundle.putBoolean("is_downloaded", idDownloaded);
        bundle.putString("open_from_module", openFromModule);
        giftTicketDialog.setArguments(bundle);
        giftTicketDialog.show(fragmentActivity.getSupportFragmentManager(), "gift_code");
        return giftTicketDialog;
    }

    @Override
    protected int initWindowWidth() {
        return getPx("xy_frg_gift_and_ticket_width");
    }

    /**
     * Wrapping the height lets the sections hidden with GONE in the claim-all and ticket modes
     * shrink the dialog instead of leaving empty space.
     */
    @Override
    protected int initWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * All four modes inflate this one layout and differ only in which sections are hidden and how
     * views are labeled.
     */
    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(getContext(), "xy_fragment_gift_and_ticket");
    }

    /**
     * Decides the mode from the Bundle. The claim-all flags are checked first and return early;
     * otherwise a non-empty game_id means a single gift, and anything else a single ticket.
     * Missing string keys read as null and missing booleans as false.
     */
    @Override
    protected void getParameter(Bundle bundle) {
        ticketAllMode = bundle.getBoolean("is_game_ticket_get_all");
        giftAllMode = bundle.getBoolean("is_game_gift_get_all");
        gameId = bundle.getString("game_id");
        appId = bundle.getString("appid");
        isDownloaded = bundle.getBoolean("is_downloaded");
        openFromModule = bundle.getString("open_from_module");

        if (ticketAllMode) {
            ticketCount = bundle.getString("ticket_count");
            gameName = bundle.getString("game_name");
            iconUrl = bundle.getString("ticket_icurl");
            openFromModule = bundle.getString("open_from_module");
            return;
        } else if (giftAllMode) {
            // game_id is copied into gameIdForAll here, and gameId already holds the same value
            // from above.
            gameForm = bundle.getString("game_form");
            gameIdForAll = bundle.getString("game_id");
            gameName = bundle.getString("game_name");
            iconUrl = bundle.getString("game_icon_url");
            giftCount = bundle.getString("game_gift_count");
            return;
        }

        // An empty game_id is treated like a missing one, so it falls through to reading the
        // ticket keys.
        if (gameId != null && !gameId.isEmpty()) {
            giftName = bundle.getString("namonCreateSuccesse");
            gameName = bundle.getString("game_name");
            date = bundle.getString("date");
            content = bundle.getString("content");
            method = bundle.getString("method");
            giftCode = bundle.getString("giftCODE");
            openFromModule = bundle.getString("open_from_module");
            iconUrl = bundle.getString("game_icon_url");
        } else {
            ticketId = bundle.getString("ticket_id");
            ticketName = bundle.getString("ticket_name");
            bundle.getString("ticket_action");
            bundle.getString("ticket_demand");
            ticketCount = bundle.getString("ticket_count");
            ticketGot = bundle.getString("ticket_got");
            ticketCondition = bundle.getString("ticket_app_condition");
            bundle.getString("ticket_start_date");
            ticketEndDate = bundle.getString("ticket_end_date");
            iconUrl = bundle.getString("ticket_icurl");
        }
    }


    /**
     * Every lookup goes by the name passed to ResourceUtils, so these names must match the ids in
     * the layout.
     */
    @Override
    protected View initView() {
        titleBar = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "rl_bar"));
        titleView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        nameView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_name"));
        closeButton = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_close"));
        titleView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        contentLayout = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "ll_content"));
        contentView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_content"));
        contentTitleView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_content_title"));
        dateView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_date"));
        actionLayout = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "ll_action"));
        actionView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_action"));
        actionTitleView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_action_title"));
        codeInput = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "et_code"));
        captchaImage = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_captcha"));
        iconView = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_icon"));
        submitButton = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_submit"));
        codeLayout = rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "rl_code"));
        return rootView;
    }

    /**
     * Module tag built from the caller's module; a null openFromModule is concatenated as the text
     * null.
     */
    @Override
    protected String initModule() {
        return openFromModule + "-gift_detail_code";
    }


    /**
     * Generates a new eight-character token and loads the captcha image for it, keeping the
     * picture and captchaCode in step. It returns early before initView has bound captchaImage and
     * relies on imageLoader having been set in onCreate.
     */
    private void resetCaptcha() {
        if (captchaImage == null) {
            return;
        }
        captchaCode = getRandomString(8);
        imageLoader.displayImage(captchaImage, ApiRequests.getImageCaptcha(captchaCode));
    }

    /**
     * Wires the close and captcha-refresh taps, applies white mode, then fills the views for
     * exactly one mode, tested in the same order getParameter used: claim all tickets, claim all
     * gifts, single gift when gameId is non-null, single ticket when ticketId is non-null.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping the captcha picture loads a new one, which also replaces captchaCode.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCaptcha();
            }
        });
        // White mode only recolors; it runs before the mode branches, so their later setTextColor
        // calls on submitButton override its color here.
        if (whiteMode) {
            rootView.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_common_dialog_bg_radius_shape_white"));
            titleBar.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_common_dialog_bg_top_bar_shape_white"));
            codeInput.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_common_dialog_bg_radius_edittext_white"));
            titleView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xysdk_title_color")));
            nameView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xysdk_title_color")));
            dateView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_coupons_text_gray")));
            contentTitleView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_coupons_text_gray")));
            contentView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xysdk_title_color")));
            actionTitleView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_coupons_text_gray")));
            actionView.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xysdk_title_color")));
            codeInput.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xysdk_title_color")));
            submitButton.setTextColor(getResources().getColor(ResourceUtils.getColorID(getContext(), "xysdk_white")));
        }

        // Claim all tickets: the captcha, content and action sections are hidden, leaving only the
        // title, icon and count line.
        if (ticketAllMode) {
            nameView.setText(gameName + CommonUtils.getString(getContext(), "xy_ticket"));
            codeLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            titleView.setText(CommonUtils.getString(getContext(), "xy_ticket_get_all_dialog_title"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_ticket_get_all_dialog_title"));
            // The count line formats xy_ticket_get_all_content with ticketCount and highlights
            // from index 5 for the count's length, so the resource text must put the count at that
            // position for the color to land on it.
            dateView.setText(getSpannableColorString(ResourceUtils.getColorId(getContext(), "btn_download_detail_normal_solid"), submitButton.getContext().getString(ResourceUtils.getStringID(getContext(), "xy_ticket_get_all_content"), ticketCount), 5, String.valueOf(ticketCount).length(), getContext()));
            submitButton.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_orange_btn_selector"));
            submitButton.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_white")));
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks repeat taps while the request runs; each callback path below turns
                    // the button back on.
                    submitButton.setClickable(false);
                    ApiRequests.requestAllTicket(appId, new ApiResult<TicketResult>() {
                        @Override
                        public void onFailure(final int errorCode, String msg) {

                            // Failure re-enables the button, shows the captcha-error text and
                            // reports an empty string to btnClickListener.
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.setClickable(true);
                                    String error = getErrorStrByRc(errorCode);
                                    enableBtnAndTips(error);
                                    if (null!=btnClickListener) {
                                        btnClickListener.onBtnClick("");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final TicketResult ticketResult) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    String error = CommonUtils.getString(getContext(), "xy_tips_captcha_error");
                                    // A null result loads a new captcha and shows the
                                    // captcha-error tip, which also re-enables the button.
                                    if (ticketResult == null) {
                                        resetCaptcha();
                                        enableBtnAndTips(error);
                                    } else {
                                        // A non-null result shows its message when it has one; the
                                        // dialog closes only when a TicketGetListener is
                                        // registered, after it is notified.
                                        String msg = ticketResult.getMsg();
                                        if (!TextUtils.isEmpty(msg)) {
                                            enableBtnAndTips(msg);
                                        }
                                        if (ticketGetListener!=null) {
                                            ticketGetListener.onTicketGet();
                                            dismiss();
                                        }
                                        submitButton.setClickable(true);
                                    }
                                }
                            });
                        }
                    });

                }
            });
        } else if (giftAllMode) {
            // Claim all gifts keeps the captcha row visible and loads the first captcha before any
            // tap, because the request sends captchaCode.
            nameView.setText(gameName + CommonUtils.getString(getContext(), "xy_gift_get_dialog_btn"));
            contentLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            titleView.setText(CommonUtils.getString(getContext(), "xy_gift_get_all_dialog_title"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_gift_get_all_dialog_title"));
            dateView.setText(getSpannableColorString(ResourceUtils.getColorId(getContext(), "btn_download_detail_normal_solid"), submitButton.getContext().getString(ResourceUtils.getStringID(getContext(), "xy_gift_get_all_content"), giftCount), 5, String.valueOf(giftCount).length(), getContext()));
            resetCaptcha();
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitButton.setClickable(false);
                    // Sends the typed captcha text with the generated token, plus the game id and
                    // form taken from the arguments.
                    ApiRequests.requestAllGiftCode(gameIdForAll, codeInput.getText().toString(), captchaCode, gameForm, appId, new ApiResult<GiftResultCode.CodeBean>() {
                        @Override
                        public void onFailure(final int errorCode, String msg) {

                            // On failure a new captcha is loaded so the next attempt uses a fresh
                            // token, and btnClickListener receives an empty string.
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.setClickable(true);
                                    resetCaptcha();
                                    String error = getErrorStrByRc(errorCode);
                                    enableBtnAndTips(error);
                                    if (null!=btnClickListener) {
                                        btnClickListener.onBtnClick("");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final GiftResultCode.CodeBean codeBean) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    String error = CommonUtils.getString(getContext(), "xy_tips_captcha_error");
                                    // A null result loads a new captcha and shows the
                                    // captcha-error tip.
                                    if (codeBean == null) {
                                        resetCaptcha();
                                        enableBtnAndTips(error);
                                    } else {
                                        String msg = codeBean.getMsg();
                                        if (!TextUtils.isEmpty(msg)) {
                                            enableBtnAndTips(msg);
                                        }
                                        // Closes only when a GetAllListener is registered, after
                                        // telling it; otherwise the dialog stays open with the
                                        // button re-enabled.
                                        if (getAllListener!=null) {
                                            getAllListener.onGetAll();
                                            dismiss();
                                        }
                                        submitButton.setClickable(true);
                                    }
                                }
                            });
                        }
                    });

                }
            });
        } else if (gameId != null) {
            // Single gift: the name line joins the game name and the gift name with a dash, and
            // content, method and end date come from the arguments.
            nameView.setText(gameName + " — " + giftName);
            contentTitleView.setText(CommonUtils.getString(getContext(), "xy_gift_dialog_content_title"));
            actionTitleView.setText(CommonUtils.getString(getContext(), "xy_gift_dialog_action_title"));
            titleView.setText(CommonUtils.getString(getContext(), "xy_gift_dialog_title"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_gift_get_dialog_btn"));
            contentView.setText(content);
            dateView.setText(date + CommonUtils.getString(getContext(), "xy_ticket_end_date"));
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            actionView.setText(method);

            // A code already present means the gift was claimed: show it read-only, hide the
            // captcha, switch the date line to the use-date wording, relabel the button for
            // copying and return before any captcha is loaded.
            if (giftCode != null && !giftCode.isEmpty()) {
                captchaImage.setVisibility(View.GONE);
                codeInput.setText(giftCode);
                codeInput.setEnabled(false);
                submitButton.setText(CommonUtils.getString(getContext(), "xy_btn_copy_gift_code"));
                dateView.setText(CommonUtils.getString(getContext(), "xy_ticket_use_date") + date);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(codeInput.getText().toString());
                        TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_tips_copy_success"));
                    }
                });
                return;
            }

            // Unclaimed gift: load a captcha and let one listener serve both states by reading the
            // button label, which the success path below switches to the copy label.
            resetCaptcha();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override()
                public void onClick(View v) {
                    // Behavior is chosen by comparing the label with the resource strings, so the
                    // copy and claim labels must stay distinct.
                    if (CommonUtils.getString(getContext(), "xy_btn_copy_gift_code").equals(submitButton.getText().toString())) {
                        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(codeInput.getText().toString());
                        TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_tips_copy_success"));
                        return;
                    } else if (CommonUtils.getString(getContext(), "xy_gift_get_dialog_btn").equals(submitButton.getText().toString())) {
                        // Checks run in the order login, non-empty captcha input, game downloaded;
                        // each failure shows its own tip and sends nothing, leaving the button
                        // clickable.
                        if (!XYSDK.checkLoginStatus()) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_tips_pls_login"));
                            return;
                        }
                        if (codeInput.getText().toString().isEmpty()) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_input_hint_captcha"));
                             return;
                        }

                        if (!isDownloaded) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_toast_download_game"));
                            return;
                        }
                        submitButton.setClickable(false);
                        ApiRequests.requestGiftCode(gameId, codeInput.getText().toString(), captchaCode, appId, new ApiResult<GiftResultCode.CodeBean>() {
                            @Override
                            public void onFailure(final int errorCode, String msg) {

                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitButton.setClickable(true);
                                        resetCaptcha();
                                        String error = getErrorStrByRc(errorCode);
                                        enableBtnAndTips(error);
                                        if (null!=btnClickListener) {
                                            btnClickListener.onBtnClick("");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final GiftResultCode.CodeBean codeBean) {
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        String error = CommonUtils.getString(getContext(), "xy_tips_captcha_error");
                                        // A null result loads a new captcha and shows the
                                        // captcha-error tip.
                                        if (codeBean == null) {
                                            resetCaptcha();
                                            enableBtnAndTips(error);
                                        } else {
                                            // A result without a code is a rejection: a new
                                            // captcha is loaded and the result's message is shown,
                                            // or the captcha-error text when the message is empty;
                                            // enableBtnAndTips re-enables the button in both
                                            // cases.
                                            if (TextUtils.isEmpty(codeBean.getCode())) {
                                                resetCaptcha();
                                                String msg = codeBean.getMsg();
                                                if (!TextUtils.isEmpty(msg)) {
                                                    enableBtnAndTips(msg);
                                                    return;
                                                }
                                                enableBtnAndTips(error);
                                                return;
                                            }
                                            // Success switches the dialog to copy state in place:
                                            // captcha hidden, code shown read-only, label changed
                                            // so the next tap copies, and btnClickListener
                                            // receives the code.
                                            captchaImage.setVisibility(View.GONE);
                                            codeInput.setText(codeBean.getCode());
                                            codeInput.setEnabled(false);
                                            submitButton.setText(CommonUtils.getString(getContext(), "xy_btn_copy_gift_code"));
                                            if (null != btnClickListener) {
                                                btnClickListener.onBtnClick(codeBean.getCode());
                                            }
                                            submitButton.setClickable(true);
                                        }
                                    }
                                });
                            }
                        });

                    }
                }
            });
        } else if (ticketId != null) {
            // Single ticket: no captcha row. A name such as A-B shows A as the name and B as the
            // content; parts after a second dash are not shown, and a name without a dash leaves
            // the content text untouched.
            codeLayout.setVisibility(View.GONE);
            String[] split = ticketName.split("-");
            if (split.length > 1) {
                nameView.setText(split[0]);
                contentView.setText(split[1]);
            } else {
                nameView.setText(ticketName);
            }
            contentTitleView.setText(CommonUtils.getString(getContext(), "xy_ticket_dialog_content_title"));
            actionTitleView.setText(CommonUtils.getString(getContext(), "xy_ticket_dialog_action_title"));
            titleView.setText(CommonUtils.getString(getContext(), "xy_ticket_get_dialog_btn"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_ticket_get_dialog_btn"));
            // ticketEndDate holds whole seconds, scaled by 1000 to the milliseconds
            // SimpleDateFormat expects, so 90 becomes 90000; a non-numeric value makes parseLong
            // throw. The pattern's trailing space separates the time from the appended suffix.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
            long e = Long.parseLong(ticketEndDate) * 1000;
            String date = format.format(e);
            dateView.setText(date + CommonUtils.getString(getContext(), "xy_ticket_end_date"));
            actionView.setText(ticketCondition);
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            // Only a got value of exactly 0 offers claiming; any other value shows the grayed
            // already-got label with no click handler.
            if (ticketGot.equals("0")) {
                submitButton.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_orange_btn_selector"));
                submitButton.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_white")));
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only precondition checked before the request is the download flag.
                        if (!isDownloaded) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_toast_download_game"));
                            return;
                        }
                        submitButton.setClickable(false);
                        ApiRequests.requestTicket(ticketId, appId, new ApiResult<TicketResult>() {
                            @Override
                            public void onFailure(final int errorCode, String msg) {

                                // Failure re-enables the button with the captcha-error text; this
                                // mode does not notify btnClickListener.
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitButton.setClickable(true);
                                        String error = getErrorStrByRc(errorCode);
                                        enableBtnAndTips(error);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final TicketResult ticketResult) {
                                // Success shows the result message and closes the dialog whether
                                // or not a listener is set, then notifies TicketGetListener if
                                // there is one.
                                runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipsUtils.showCenterTips(getContext(), ticketResult.getMsg());
                                        dismiss();
                                        if (ticketGetListener!=null) {
                                            ticketGetListener.onTicketGet();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                codeLayout.setVisibility(View.GONE);
                submitButton.setBackgroundResource(ResourceUtils.getDrawableId(getContext(), "xy_btn_un_enable_gray_shape"));
                submitButton.setTextColor(getContext().getResources().getColor(ResourceUtils.getColorID(getContext(), "xy_divider_line_2")));
                submitButton.setText(CommonUtils.getString(getContext(), "xy_ticket_got"));
            }
        }
    }


    /**
     * Sets imageLoader, which resetCaptcha needs before any captcha refresh can run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoaderManager.getInstance(getContext());

    }

    /**
     * btnClickListener receives the claimed code on single-gift success, and an empty string on
     * failures in the claim-all and single-gift modes.
     */
    public void setOnBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Notified after a non-null claim-all-gifts result; registering it also makes that success
     * close the dialog.
     */
    public void setOnGetAllGiftListener(GetAllListener getAllListener) {
        this.getAllListener = getAllListener;
    }

    /**
     * Notified after ticket claims: in claim-all-tickets mode only for a non-null result, where it
     * also triggers dismissal, and in single-ticket mode after the dialog is dismissed.
     */
    public void setOnTicketGetListener(TicketGetListener ticketGetListener) {
        this.ticketGetListener = ticketGetListener;
    }

    public interface GetAllListener {
        void onGetAll();
    }

    public interface TicketGetListener {
        void onTicketGet();
    }

    /**
     * resultCode is either the claimed gift code or an empty string after a failure.
     */
    public interface BtnClickListener {
        void onBtnClick(String resultCode);
    }

    /**
     * initData reads the flag when it sets up the views, so this must be called before that; the
     * factories call it before show.
     */
    public void setWhiteMode() {
        this.whiteMode = true;
    }


}
