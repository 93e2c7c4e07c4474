package com.belvazo.account.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real-name / appropriate-age result cache. */
@RunWith(RobolectricTestRunner.class)
public class AppropriateAgeCacheHelperTest {
    @Test
    public void savedResultIsReadBackAndNothingSavedReadsNull() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(AppropriateAgeCacheHelper.getAppropriateAge(app));
        AppropriateAgeCacheHelper.saveAppropriateAge(app, null);
        assertNull(AppropriateAgeCacheHelper.getAppropriateAge(app));

        AppropriateAge age = new AppropriateAge();
        age.age = 16;
        age.isAuth = true;
        AppropriateAgeCacheHelper.saveAppropriateAge(app, age);
        AppropriateAge read = AppropriateAgeCacheHelper.getAppropriateAge(app);
        assertEquals(16, read.age);
        assertTrue(read.isAuth);
    }
}
