package com.lorretra.xysdk.view.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void toastInflatesLayoutFoundByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastHelper.XYToast(activity, "hello");
        TextView text = ShadowToast.getLatestToast().getView()
                .findViewById(ResourceUtils.getWidgetId(activity, "tv_text"));
        assertEquals("hello", text.getText().toString());
    }
}
