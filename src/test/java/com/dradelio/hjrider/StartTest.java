package com.dradelio.hjrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void firstLaunchAsksConsentThenShowsTheGuide() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.sureBtn).performClick();
        assertEquals("No", SPUtils.getInstance().getString("isFirstStart"));
        assertEquals(GuideActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterLaunchGoesHome() {
        SPUtils.getInstance().put("isFirstStart", "No");
        launch(WelcomeActivity.class);
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
