package com.belvazo.account.uagree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belvazo.common.dialog.BaseWebDialog;
import com.lorretra.xysdk.tools.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The user-agreement web dialog: the page answers through fee.enClose(tag, data); Back refuses. */
@RunWith(RobolectricTestRunner.class)
public class UAgreeDialogTest {
    private final List<String> closes = new ArrayList<String>();

    private UAgreeDialog open(Activity activity) {
        UAgreeDialog dialog = new UAgreeDialog(activity, (isSuccess, data) -> closes.add(isSuccess + " " + data));
        dialog.setUrl("https://127.0.0.1:8443/h5/uagree.html");
        dialog.show();
        return dialog;
    }

    @Test
    public void agreeingOnThePageClosesWithItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UAgreeDialog dialog = open(activity);
        WebView webView = dialog.findViewById(ResourceUtils.getWidgetId(activity, "webView"));
        assertEquals("https://127.0.0.1:8443/h5/uagree.html", shadowOf(webView).getLastLoadedUrl());
        BaseWebDialog.JsObj fee = (BaseWebDialog.JsObj) shadowOf(webView).getJavascriptInterface("fee");
        fee.enClose("1", "{\"agree\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[true {\"agree\":1}]", closes.toString());
    }

    @Test
    public void backAndOtherTagsRefuse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UAgreeDialog dialog = open(activity);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[false ]", closes.toString());

        dialog = open(activity);
        WebView webView = dialog.findViewById(ResourceUtils.getWidgetId(activity, "webView"));
        ((BaseWebDialog.JsObj) shadowOf(webView).getJavascriptInterface("fee")).enClose("0", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closes.contains("false "));
        assertFalse(dialog.isShowing());
    }
}
