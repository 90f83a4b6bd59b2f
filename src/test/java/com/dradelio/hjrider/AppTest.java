package com.dradelio.hjrider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.login.LoginPswActivity;

import emson.Server;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in-process and reset
 * before each test; the app reaches it through its own server setting ("IP").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = Server.start(0);
        }
        server.reset();
        // utilcode keeps the first test's application; its activity tracking and starts must use this one
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().put("IP", server.baseUrl());
    }

    @After
    public void forgetAppState() throws Exception {
        // utilcode and EventBus keep their instances in statics that outlive the test's application
        for (String name : new String[]{"", "loginInfo", "rider", "apkInfo_rider"}) {
            (name.isEmpty() ? SPUtils.getInstance() : SPUtils.getInstance(name)).clear();
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // utilcode starts activities from the top of its own activity list
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Field activities = lifecycle.getDeclaredField("mActivityList");
        activities.setAccessible(true);
        ((java.util.List<?>) activities.get(instance.get(null))).clear();
    }

    /**
     * The app's start for a rider who has consented before: the splash opens home, home sends a
     * rider without a token to the password login, the login finishes and home comes back.
     */
    protected static ActivityController<HomeActivity> startAsRider(String phone, String password) {
        SPUtils.getInstance().put("isFirstStart", "No");
        launch(WelcomeActivity.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, awaitStarted(HomeActivity.class)).setup();
        LoginPswActivity login = launch(awaitStarted(LoginPswActivity.class), LoginPswActivity.class);
        ((EditText) login.findViewById(R.id.loginPsw_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPsw_psw)).setText(password);
        click(login, R.id.agreeBtn);
        click(login, R.id.loginPsw_loginBtn);
        waitUntil(login::isFinishing);
        home.pause().resume();
        idle();
        return home;
    }

    private static long lastClick;

    /** Taps a view the way a user does: after the app's 500 ms double-tap guard (wall clock) has passed. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        long wait = lastClick + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    protected static <T extends Activity> T launch(Intent intent, Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds; network threads answer
     * meanwhile.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent awaitStarted() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Waits for the app to start the given activity, passing over the others it starts meanwhile. */
    protected static Intent awaitStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The newest showing dialog holding a view with that id (another screen's dialog may be newer). */
    protected static Dialog dialogHaving(int id) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Text of the latest toast, whether made with makeText or with a custom view (utilcode). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return findText(toast.getView());
    }

    /** Whether any toast of this test showed the text (a later toast may have covered it). */
    protected static boolean toasted(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (text.equals(findText(toast.getView()))) {
                return true;
            }
        }
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
