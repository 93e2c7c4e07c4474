package com.lorretra.xysdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorretra.xysdk.config.SdkConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved accounts: newest first, no duplicates, at most five, removable; their backup is kept in the app's own files. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void savesListsAndDeletesAccounts() {
        SdkConfig.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 1; i <= 6; i++) {
            AccountManager.setAccountOrder("user" + i, "pw" + i);
        }
        AccountManager.setAccountOrder("user3", "pw3new");
        assertEquals(5, AccountManager.getLoginAccountCount());
        assertEquals("user3", AccountManager.getFirstName());
        assertEquals("pw3new", AccountManager.getFirstPassword());
        assertEquals("user6", AccountManager.getInfo(2).getName());
        assertEquals(5, AccountManager.getAccountOrder().size());

        AccountManager.removeInfo(2);
        assertEquals("", AccountManager.getInfo(2).getName());

        AccountManager.setGlobalAccount(AccountManager.getAccountOrder());
        assertTrue(new File(SdkConfig.currentActivity.getFilesDir(), "back.xml").exists());
        assertEquals("user3", AccountManager.getGlobalAccount().get(0).getName());
    }
}
