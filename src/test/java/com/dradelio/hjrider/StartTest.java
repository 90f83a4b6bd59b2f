/*
 * Robolectric tests of how the app starts, driven through the AppTest helpers against its test
 * server. A first launch shows a consent dialog whose linked policies open WebActivity with the
 * server's pages. Agreeing stores isFirstStart as "No", records the map SDK's privacy agreement
 * and walks welcome, guide and login in turn. Refusing twice exits through ShadowAppUtils and
 * stores nothing. A launch after consent goes home once the splash delay ends, but not when the
 * splash is destroyed before that.
 */
package com.dradelio.hjrider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

// utilcode is instrumented here so that the app's exit can be recorded instead of ending the JVM.
@Config(shadows = StartTest.ShadowAppUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class StartTest extends AppTest {
    @Test
    public void firstLaunchAsksConsentThenShowsTheGuide() {
        // The runner builds the app's own application class, so its start-up work has run before
        // the welcome screen opens.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        // pages holds the intents in the order the links were tapped, which the indexes below rely
        // on.
        List<Intent> pages = openLinks(consent.findViewById(R.id.tv_content));
        assertPage(pages.get(0), "隐私声明", "/page/yinsi.html");
        assertPage(pages.get(1), "用户协议", "/page/user.html");
        assertPage(pages.get(2), "支付协议", "/page/pay.html");
        // Launching the first intent checks that the screen really uses its title and url extras,
        // not only that the intent carries them.
        WebActivity web = launch(pages.get(0), WebActivity.class);
        assertEquals("隐私声明", text(web, R.id.title_middle_textview));
        assertEquals(server.baseUrl() + "/page/yinsi.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Agreeing must both store the flag and start the guide, and welcome finishes itself.
        click(consent.findViewById(R.id.sureBtn));
        assertEquals("No", SPUtils.getInstance().getString("isFirstStart"));
        assertTrue(SDKInitializer.getRecordedAgreePrivacy());
        // launchStarted builds the guide from the intent welcome started, so the guide's own
        // button can be tapped next.
        GuideActivity guide = launchStarted(GuideActivity.class);
        assertTrue(welcome.isFinishing());
        click(guide, R.id.guide_startBtn);
        awaitStarted(LoginPswActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void refusingTwiceLeavesWithoutConsent() {
        launch(WelcomeActivity.class);
        // The first refusal does not leave; it opens a second dialog with its own links.
        click(latestDialog().findViewById(R.id.jujueBtn));
        Dialog second = latestDialog();
        assertTrue(second.isShowing());
        List<Intent> pages = openLinks(second.findViewById(R.id.private_content));
        assertPage(pages.get(0), "个人信息保护声明", "/page/user.html");
        assertPage(pages.get(1), "隐私声明", "/page/yinsi.html");

        // Cancelling the second dialog ends the app: the shadow records exitApp, no flag is stored
        // and the SDK is not told of any consent.
        click(second.findViewById(R.id.private_cancle));
        assertTrue(ShadowAppUtils.exited);
        assertEquals("", SPUtils.getInstance().getString("isFirstStart"));
        assertFalse(SDKInitializer.getRecordedAgreePrivacy());
        // Running the main looper first lets any delayed start show up; none comes.
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void laterLaunchGoesHomeUnlessTheSplashIsLeftFirst() {
        SPUtils.getInstance().put("isFirstStart", "No");
        // The splash is created and torn down at once, then 3 s of looper time pass; its delayed
        // jump to home must have been cancelled with it.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
        idleFor(3_000);
        assertNull(nextStarted());

        launch(WelcomeActivity.class);
        // Left alone, the splash's delay ends with home started.
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    /**
     * exitApp would otherwise end the process; instrumentedPackages in the class's Config lets
     * Robolectric shadow this library class. The flag is static and is read after the click.
     */
    @Implements(AppUtils.class)
    public static class ShadowAppUtils {
        static boolean exited;

        @Implementation
        protected static void exitApp() {
            exited = true;
        }
    }

    /** Taps every link of the text, in order, and returns the pages they open. */
    private static List<Intent> openLinks(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        List<Intent> pages = new ArrayList<>();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(text);
            // Each tap must start a WebActivity; awaitStarted waits for it and returns its intent,
            // so a link that opens nothing fails here.
            pages.add(awaitStarted(WebActivity.class));
        }
        return pages;
    }

    private static void assertPage(Intent page, String title, String path) {
        // Page URLs are built from the test server's base URL, with a path such as
        // "/page/user.html" appended to it.
        assertEquals(title, page.getStringExtra("title"));
        assertEquals(server.baseUrl() + path, page.getStringExtra("url"));
    }
}
