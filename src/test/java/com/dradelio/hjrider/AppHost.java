package com.dradelio.hjrider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import emson.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The host's part of the start (README): what Android does for the launcher tap. Points the app at
 * the backend stand-in (-Dapp.server=URL, else one started here on -Dapp.port, default 8080), starts
 * the launcher activity (-Dapp.consented=true: as a later launch, after the privacy consent), starts
 * each activity the app asks for, and prints what each screen shows. Not a test; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        String url = System.getProperty("app.server");
        if (url == null || url.isEmpty()) {
            url = Server.start(Integer.getInteger("app.port", 8080)).baseUrl();
        }
        SPUtils.getInstance().put("IP", url);
        if (Boolean.getBoolean("app.consented")) {
            // a later launch: the privacy popup was agreed to on an earlier one
            SPUtils.getInstance().put("isFirstStart", "No");
        }
        System.out.println("backend: " + url);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(screen);
        long seconds = Long.getLong("app.seconds", 10);
        for (long t = 0; t < seconds * 10; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    show(screen);
                } catch (ClassNotFoundException e) {
                    System.out.println("not an app screen: " + next);
                }
            }
        }
    }

    private static void show(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            text.append("\n  [dialog]");
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        }
        System.out.println("screen " + screen.getClass().getSimpleName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
