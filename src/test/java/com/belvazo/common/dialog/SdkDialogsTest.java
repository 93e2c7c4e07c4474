package com.belvazo.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belvazo.msdk.views.PermissionDialog;
import com.lorretra.xysdk.tools.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading dialog and the two permission-explanation dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String text(android.app.Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtils.getWidgetId(activity, id))).getText().toString();
    }

    @Test
    public void loadingDialogShowsItsMessage() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage("登录中…");
        dialog.show();
        assertEquals("登录中…", text(dialog, "msg"));
        dialog.setMessage("支付中…");
        assertEquals("支付中…", text(dialog, "msg"));
    }

    @Test
    public void permissionDialogsShowWhyAndOnlyOkCloses() {
        PermissionDescDialog desc = new PermissionDescDialog(activity);
        desc.setDesc("存储权限用于保存账号");
        desc.show();
        assertEquals("存储权限用于保存账号", text(desc, "tv_title"));

        final boolean[] ok = new boolean[1];
        PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setDescText("需要电话权限");
        dialog.setBtnClickListener(() -> ok[0] = true);
        dialog.show();
        assertEquals("需要电话权限", text(dialog, "tv_permission_desc"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ResourceUtils.getWidgetId(activity, "iv_permission_ok")).performClick();
        assertTrue(ok[0]);
        assertFalse(dialog.isShowing());
    }
}
