package com.lorretra.xysdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorretra.xysdk.tools.ResourceUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The corner-cut tags and banners: a corner left out on a shown view is left out when drawn; the default colour is the colour itself. */
@RunWith(RobolectricTestRunner.class)
public class CornerScaleViewsTest {

    @Test
    public void excludedCornerOfAShownViewIsRebuiltAndDefaultColourIsAColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        CornerScaleTextView text = new CornerScaleTextView(activity, attrs);
        CornerScaleRelativeLayout layout = new CornerScaleRelativeLayout(activity, attrs);
        XyCornerScaleRelativeLayout xyLayout = new XyCornerScaleRelativeLayout(activity, attrs);
        LinearLayout root = new LinearLayout(activity);
        root.addView(text, 100, 40);
        root.addView(layout, 100, 40);
        root.addView(xyLayout, 100, 40);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5f, text.topLeftRect.width(), 0.01f);

        text.setExcludeRadius(true, false, false, false);
        layout.setExcludeRadius(true, false, false, false);
        xyLayout.setExcludeRadius(true, false, false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0f, text.topLeftRect.width(), 0.01f);
        assertEquals(0f, layout.topLeftRect.width(), 0.01f);
        assertEquals(0f, xyLayout.topLeftRect.width(), 0.01f);

        assertEquals(activity.getResources().getColor(ResourceUtils.getColorId(activity, "xy_common_orange")), xyLayout.bgColor);
    }
}
