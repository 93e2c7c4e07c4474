/*
 * Shows a dialog that lists a gift's details with an image captcha, lets a logged-in user request
 * the gift code, and then turns into a screen that shows the code and copies it. A caller uses a
 * static newInstance, which packs the details into arguments and shows the dialog; getParameter
 * reads them back, initView binds widgets that initData then fills and wires. The action button's
 * label is the shared state that picks its mode. captchaCode, made by resetCaptcha, pairs the
 * captcha image with the answer sent in the request, and a new one is made after each rejection.
 */
package com.lorretra.xysdk.ui.fragment;

import app.callback.ApiResult;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.config.ApiRequests;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.CommonUtils;
import com.lorretra.xysdk.utils.TipsUtils;

import java.util.Random;

/**
 * Dialog whose single action button either requests the gift code or copies it, chosen by
 * comparing its current label with string resources.
 */
public class GiftCodeFragment extends BaseDialogFragment {

    private TextView titleView;
    private TextView closeButton;
    private LinearLayout containerGiftName;
    private TextView giftNameText;
    private LinearLayout containerGiftContent;
    private TextView contentText;
    private LinearLayout containerGiftDate;
    private TextView giftDateText;
    private LinearLayout containerGiftCode;
    private TextView giftCodeText;
    private TextView methodText;
    private LinearLayout containerGiftCaptcha;
    private EditText captchaInput;
    private ImageView captchaImage;
    private TextView actionButton;
    private String giftName;
    /**
     * The bean-based newInstance fills this with the gift's id, and it is the id passed to
     * requestGiftCode.
     */
    private String gameId;
    private String gameName;
    private String date;
    private String content;
    private String method;
    /**
     * Prefix for the module name built in initModule.
     */
    private String openFromModule;
    private ImageLoaderManager imageLoader;
    /**
     * Random 8-character key used to fetch the current captcha image and sent with the typed
     * answer; each resetCaptcha replaces it, so image and key stay paired.
     */
    private String captchaCode;
    /**
     * Gets the code after a successful claim and an empty string on request failure; it is not
     * called when the reply has no code.
     */
    private OnBtnClickListener onBtnClickListener;

    @Override
    protected String initModule() {
        // For openFromModule "gift_list" this gives "gift_list-gift_detail_code"; a missing
        // argument gives "null-gift_detail_code" through string concatenation.
        return openFromModule + "-gift_detail_code";
    }

    @Override
    protected void getParameter(Bundle bundle) {
        // Keys must match those written in newInstance; a missing key leaves the field null.
        giftName = bundle.getString("name");
        gameId = bundle.getString("game_id");
        gameName = bundle.getString("game_name");
        date = bundle.getString("date");
        content = bundle.getString("content");
        method = bundle.getString("method");
        openFromModule = bundle.getString("open_from_module");
    }

    @Override
    protected int initWindowWidth() {
        return getPx("xy_frg_gift_code_width");
    }

    @Override
    protected int initWindowHeight() {
        // Height wraps content, so hiding the detail rows after a claim shrinks the dialog.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int layoutId() {
        // The layout and every widget below are found by resource name at runtime rather than by
        // generated constants.
        return ResourceUtils.getLayId(getContext(), "xy_fragment_gift_code");
    }

    @Override
    protected View initView() {
        titleView = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_title"));
        closeButton = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "btn_close"));

        containerGiftName = (LinearLayout) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "container_gift_name"));
        giftNameText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_gift_name"));
        containerGiftContent = (LinearLayout) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "container_gift_content"));
        contentText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_gift_content"));
        containerGiftDate = (LinearLayout) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "container_gift_date"));
        giftDateText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_gift_date"));

        // Hidden rows are swapped for this one once a code arrives.
        containerGiftCode = (LinearLayout) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "container_gift_code"));
        giftCodeText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_gift_code"));
        methodText = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "tv_gift_method"));

        containerGiftCaptcha = (LinearLayout) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "container_gift_captcha"));
        captchaInput = (EditText) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "et_captcha"));
        captchaImage = (ImageView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "iv_captcha"));

        actionButton = (TextView) rootView.findViewById(ResourceUtils.getWidgetId(getContext(), "btn"));

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resetCaptcha dereferences imageLoader, so this must be set before initData loads the
        // first captcha.
        imageLoader = ImageLoaderManager.getInstance(getContext());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Joins game and gift names with an em dash; a null part prints as "null".
        giftNameText.setText(gameName + " \u2014 " + giftName);
        contentText.setText(content);
        giftDateText.setText(date);
        methodText.setText(method);

        // Loads the first captcha image together with a fresh key.
        resetCaptcha();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy mode: only reached after a successful claim has relabelled the button.
                if (CommonUtils.getString(getContext(), "xy_btn_copy_gift_code").equals(actionButton.getText().toString())) {
                    // Uses the android.text clipboard service, which takes plain text through
                    // setText.
                    ClipboardManager clipboardManager = (ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(giftCodeText.getText().toString());

                    TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_tips_copy_success"));
                } else if (CommonUtils.getString(getContext(), "xy_btn_get_gift").equals(actionButton.getText().toString())) {
                    if (XYSDK.checkLoginStatus()) {
                        if (!captchaInput.getText().toString().isEmpty()) {
                            // Blocks repeat taps while the request is pending; every response path
                            // that reaches the UI thread turns it back on through
                            // enableBtnAndTips.
                            actionButton.setClickable(false);
                            // Sends the id, the user's answer and the key of the image they saw;
                            // the fourth argument is passed as an empty string.
                            ApiRequests.requestGiftCode(gameId,
                                    captchaInput.getText().toString(),
                                    captchaCode, "",
                                    new ApiResult<GiftResultCode.CodeBean>() {
                                        @Override
                                        public void onSuccess(final GiftResultCode.CodeBean codeBean) {
                                            // The reply can arrive after the dialog is gone, so
                                            // with no activity the result is dropped; otherwise UI
                                            // work is moved to the main thread.
                                            FragmentActivity activity = getActivity();
                                            if (null == activity) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Default tip, kept when the reply is null or has
                                                    // neither a code nor a message.
                                                    String tips = CommonUtils.getString(getContext(), "xy_tips_captcha_error");
                                                    if (null != codeBean) {
                                                        // An empty code means the claim was refused: a new
                                                        // captcha is loaded and the server's message, if
                                                        // any, replaces the default tip.
                                                        if (TextUtils.isEmpty(codeBean.getCode())) {
                                                            resetCaptcha();
                                                            if (!TextUtils.isEmpty(codeBean.getMsg())) {
                                                                tips = codeBean.getMsg();
                                                            }
                                                            enableBtnAndTips(tips);
                                                            return;
                                                        }

                                                        // Success: the tip is shown, the title changes and
                                                        // the detail and captcha rows are hidden so only the
                                                        // code row remains.
                                                        tips = CommonUtils.getString(getContext(), "xy_tips_captcha_success");
                                                        enableBtnAndTips(tips);
                                                        titleView.setText(CommonUtils.getString(getContext(), "xy_tips_receive_success"));

                                                        containerGiftName.setVisibility(View.GONE);
                                                        containerGiftContent.setVisibility(View.GONE);
                                                        containerGiftDate.setVisibility(View.GONE);
                                                        containerGiftCaptcha.setVisibility(View.GONE);

                                                        containerGiftCode.setVisibility(View.VISIBLE);
                                                        giftCodeText.setText(codeBean.getCode());

                                                        // Changing the label is what sends the next tap into
                                                        // the copy branch.
                                                        actionButton.setText(CommonUtils.getString(getContext(), "xy_btn_copy_gift_code"));
                                                        if (null != onBtnClickListener) {
                                                            onBtnClickListener.onBtnClick(codeBean.getCode());
                                                        }
                                                    } else {
                                                        // A null reply is treated like a wrong captcha.
                                                        resetCaptcha();
                                                        enableBtnAndTips(tips);
                                                    }
                                                }

                                            });
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            FragmentActivity activity = getActivity();
                                            if (null == activity) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On request failure the error code and message are
                                                    // ignored; the user sees the captcha error tip and
                                                    // gets a new image.
                                                    resetCaptcha();
                                                    enableBtnAndTips(CommonUtils.getString(getContext(), "xy_tips_captcha_error"));
                                                    if (null != onBtnClickListener) {
                                                        onBtnClickListener.onBtnClick("");
                                                    }
                                                }
                                            });
                                        }
                                    });
                        } else {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_input_hint_captcha"));
                        }
                    } else {
                        TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_tips_pls_login"));
                    }
                }
            }
        });

        // Tapping the image loads a new captcha and key, discarding the old pair.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCaptcha();
            }
        });

    }

    /**
     * Pairs re-enabling the button with the tip, so no response path leaves the button dead.
     */
    private void enableBtnAndTips(String tips) {
        actionButton.setClickable(true);
        TipsUtils.showCenterTips(getContext(), tips);
    }

    private void resetCaptcha() {
        // Skips work if called before initView has bound the image view.
        if (null == captchaImage) {
            return;
        }
        // 8 characters from a 62-symbol alphabet give 62^8, about 2.2 × 10^14, possible keys.
        captchaCode = getRandomString(8);

        imageLoader.displayImage(captchaImage, ApiRequests.getImageCaptcha(captchaCode));
    }

    /**
     * Builds a string of length characters, each picked with nextInt(62) from the 62-symbol
     * alphabet (26 lower, 26 upper, 10 digits), so every index is in range; length 0 returns an
     * empty string.
     */
    private String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Unpacks the bean and delegates, passing the gift id in the gameId slot.
     */
    public static GiftCodeFragment newInstance(FragmentActivity activity, GameGiftEntity.NameBean giftBean, String openFromModule) {
        String name = giftBean.getName();
        String gameId = giftBean.getGiftId();
        String gameName = giftBean.getGame_name();
        String giftDate = giftBean.getDate();
        String content = giftBean.getContent();
        String method = giftBean.getMethod();
        return newInstance(activity, name, gameId, gameName, giftDate, content, method, openFromModule);
    }

    /**
     * Writes the arguments under the keys getParameter reads, then shows the dialog at once under
     * the tag "gift_code" and returns it so the caller can attach a listener.
     */
    public static GiftCodeFragment newInstance(FragmentActivity activity,
                                               String name, String gameId, String gameName, String giftDate, String content, String method,
                                               String openFromModule) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("game_id", gameId);
        bundle.putString("game_name", gameName);
        bundle.putString("date", giftDate);
        bundle.putString("content", content);
        bundle.putString("method", method);

        bundle.putString("open_from_module", openFromModule);

        GiftCodeFragment fragment = new GiftCodeFragment();
        fragment.setArguments(bundle);
        // show commits a fragment transaction, so the activity must be able to commit at this
        // point; the dialog appears after this method returns.
        fragment.show(activity.getSupportFragmentManager(), "gift_code");

        return fragment;
    }

    /**
     * Replaces any earlier listener; null turns callbacks off, since both calls check for null.
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * Callback for the outcome of a claim request, given the gift code or an empty string.
     */
    public interface OnBtnClickListener {
        void onBtnClick(String code);
    }
}
