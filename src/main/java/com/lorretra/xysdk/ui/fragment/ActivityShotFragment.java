/*
 * Shows a square promotional image that opens a web page when tapped, with an optional countdown
 * that hides the fragment when it runs out. newInstance packs the image URL, link and display time
 * into arguments, which getParameter reads back into fields. initView binds the widgets, then
 * initData sizes the image, wires the clicks and starts the timer. Tick and finish callbacks
 * update the countdown label and hide the fragment, and onDestroyView stores the "checked" choice
 * for this image URL.
 */
package com.lorretra.xysdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.config.SdkConfig;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.utils.IntentLauncher;
import com.lorretra.xysdk.utils.PreferenceStore;
import com.lorretra.xysdk.utils.ScreenUtils;

public class ActivityShotFragment extends TimerFragment {
    private ImageView activityImage;
    private TextView closeButton;
    private TextView autoCloseTips;
    private CheckBox checkBox;
    private LinearLayout checkContainer;
    private String imageUrl;
    private int displayTime;
    private String link;


    /**
     * Writes the whole-second count followed by a fixed suffix into the auto-close label; called
     * once at start and then on every timer tick.
     */
    @SuppressLint("SetTextI18n")
    private void updateAutoCloseTips(int time) {
        autoCloseTips.setText(time + "秒后关闭 ");
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_activity_shot");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void getParameter(Bundle bundle) {
        // Keys must match the ones written in newInstance; a missing display_time reads as 0,
        // which leaves the countdown off.
        imageUrl = bundle.getString("image_url");
        link = bundle.getString("link");
        displayTime = bundle.getInt("display_time");
    }

    @Override
    protected String logTag() {
        return ActivityShotFragment.class.getName();
    }

    @Override
    public void onDestroyView() {
        // When the box is checked, stores -1 under this image URL through the today-count setter.
        // This runs before the timer is cancelled and the view is torn down, so checkBox is still
        // bound.
        if (checkBox.isChecked())
        {
            PreferenceStore.setShowPopupWindowCountToday(context, imageUrl, -1);
        }
        cancelTimer();
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        closeButton = view.findViewById(ResourceUtils.getWidgetId(context, "btn_close"));
        autoCloseTips = view.findViewById(ResourceUtils.getWidgetId(context, "tv_auto_close_tips"));
        activityImage = view.findViewById(ResourceUtils.getWidgetId(context, "iv_activity"));
        checkBox = view.findViewById(ResourceUtils.getWidgetId(context, "btn_check"));
        checkContainer = view.findViewById(ResourceUtils.getWidgetId(context, "check_container"));
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown first so onTimerFinish cannot ask the listener to hide the
                // fragment a second time after a manual close.
                cancelTimer();
                if (changeListener != null) {
                    changeListener.onFragmentHide(ActivityShotFragment.this);
                }
            }
        });

        // Side is 75% of the shorter screen edge, truncated to int; for example 1080x1920 gives
        // min 1080 × 0.75 = 810 px for both width and height.
        int size = (int) (Math.min(ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context)) * 0.75f);
        activityImage.getLayoutParams().width = size;
        activityImage.getLayoutParams().height = size;
        ImageLoaderManager.getInstance(context).displayImage(activityImage, imageUrl);
        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link in a web view hosted by the SDK's current activity rather than
                // this fragment's context.
                IntentLauncher.startDefWebView(SdkConfig.currentActivity, link);
            }
        });

        checkBox.setChecked(false);
        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards taps on the whole row to the box, so the row toggles it exactly like a
                // direct tap.
                checkBox.performClick();
            }
        });
        // Display time is in seconds and the timer takes milliseconds; zero or negative values
        // start no timer and leave the label's visibility as the layout set it.
        if (displayTime > 0) {
            startTimer(displayTime * 1000);
            autoCloseTips.setVisibility(View.VISIBLE);
            updateAutoCloseTips(displayTime);
        }
    }


    @Override
    public void updateData() {

    }

    public static ActivityShotFragment newInstance(String imageUrl, String link, int displayTime) {
        Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        bundle.putString("link", link);
        bundle.putInt("display_time", displayTime);
        ActivityShotFragment f = new ActivityShotFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onTimerTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms remaining shows as 4.
        updateAutoCloseTips((int) (millisUntilFinished / 1000));
    }

    @Override
    protected void onTimerFinish() {
        if (changeListener != null) {
            changeListener.onFragmentHide(this);
        }
    }
}
