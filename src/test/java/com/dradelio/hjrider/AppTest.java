package com.dradelio.hjrider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;
import com.dradelio.hjrider.person.PersonActivity;
import com.dradelio.hjrider.team.TeamCrateActivity;
import com.dradelio.hjrider.team.lead_team.LeaderTeamActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.wallet.MyWalletActivity;

import emson.Server;
import emson.State;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in-process and reset
 * before each test; the app reaches it through its own server setting ("IP").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seed riders' password. */
    protected static final String PSW = "abc12345";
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
        // app statics and the position a new process starts without
        GlobalVariable.curAreaCode = "";
        GlobalVariable.workType = "";
        HomeActivity.inLogin = 0;
        LocationClient.setStandInLocationError(BDLocation.TypeCriteriaException);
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
        ((List<?>) activities.get(instance.get(null))).clear();
    }

    /**
     * The app's start for a rider who has consented before: the splash opens home, home sends a
     * rider without a token to the password login, the login finishes and home comes back.
     */
    protected static ActivityController<HomeActivity> startAsRider(String phone, String password) {
        SPUtils.getInstance().put("isFirstStart", "No");
        launch(WelcomeActivity.class);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, awaitStarted(HomeActivity.class)).setup();
        LoginPswActivity login = launchStarted(LoginPswActivity.class);
        type(login, R.id.loginPsw_phone, phone);
        type(login, R.id.loginPsw_psw, password);
        click(login, R.id.agreeBtn);
        click(login, R.id.loginPsw_loginBtn);
        waitUntil(login::isFinishing);
        home.pause().resume();
        idle();
        return home;
    }

    /** The rider's start, once home holds the server's duty state and the replies still on their way have landed. */
    protected static HomeActivity home(String phone) {
        HomeActivity home = startAsRider(phone, PSW).get();
        String onDuty = server.state().riderByPhone(phone).workState;
        waitUntil(() -> onDuty.equals(GlobalVariable.workType));
        sleep(300);
        sleep(300);
        return home;
    }

    /** Home's list of the orders under way. */
    protected static RecyclerView orders(HomeActivity home) {
        return home.findViewById(R.id.home_recyclerView);
    }

    /** R1001's start, then the home row of the order going to dropOff, once home lists it. */
    protected static View homeRow(String dropOff) {
        RecyclerView list = orders(startAsRider("13800000001", PSW).get());
        return await(() -> row(list, dropOff));
    }

    /** R1001's start, then DD1005's home row and the detail it opens. */
    protected static OrderDetailActivity openDetail() {
        return open(homeRow("海港区红旗路99号").findViewById(R.id.homelist_item), OrderDetailActivity.class);
    }

    /** The leader R1001's start, then home's team entry and the team's dashboard it opens. */
    protected static LeaderTeamActivity dashboard() {
        return dashboard(startAsRider("13800000001", PSW).get());
    }

    /** The leader's way in from home: the team entry, then enter the team, once it shows the team. */
    protected static LeaderTeamActivity dashboard(HomeActivity home) {
        waitUntil(() -> "1".equals(GlobalVariable.workType));
        TeamCrateActivity entry = open(home, R.id.home_team, TeamCrateActivity.class);
        waitUntil(() -> text(entry, R.id.joinTeamBtn).equals("进入战队"));
        LeaderTeamActivity lead = open(entry, R.id.joinTeamBtn, LeaderTeamActivity.class);
        waitUntil(() -> text(lead, R.id.teamName).equals("海港飞骑队"));
        return lead;
    }

    /** The rider's start, then home's person row, once the profile has come. */
    protected static PersonActivity openPerson(String phone) {
        PersonActivity person = open(startAsRider(phone, PSW).get(), R.id.home_person, PersonActivity.class);
        waitUntil(() -> text(person, R.id.person_buyLimit).startsWith("服务有效天数"));
        return person;
    }

    /** The rider's start, then home's money row, once the figures have come. */
    protected static MyWalletActivity openWallet(String phone) {
        MyWalletActivity wallet = open(startAsRider(phone, PSW).get(), R.id.home_moneyLay, MyWalletActivity.class);
        waitUntil(() -> !text(wallet, R.id.wallet_totalMoney).equals("0.00"));
        return wallet;
    }

    /** The server's rider of that id. */
    protected static State.Rider rider(String riderId) {
        return server.state().rider(riderId);
    }

    /** The rider's payment orders on the server, oldest first. */
    protected static List<State.Payment> paymentsOf(String riderId) {
        return server.state().payments.stream().filter(p -> p.riderId.equals(riderId)).collect(Collectors.toList());
    }

    /** A six-digit code other than the one sent. */
    protected static String wrongCode(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    /** The text last copied to the clipboard. */
    protected static String copied() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The phone stands in 海港区 with location granted. */
    protected static void locateInHaigang() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationClient.setStandInLocation(39.9354, 119.6005, "中国河北省秦皇岛市海港区文化路88号",
                "河北省", "秦皇岛市", "海港区", "130302");
    }

    /** The paying screens check that the WeChat app is there before they use it. */
    protected static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** A custom message as JPush broadcasts it, handed to the receiver the manifest declares for it. */
    protected static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", json);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static long lastClick;

    /** Taps a view the way a user does: after the app's 500 ms double-tap guard (wall clock) has passed. */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        long wait = lastClick + 510 - System.currentTimeMillis();
        if (wait > 0) {
            pause(wait);
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        idle();
    }

    /** Taps confirm on the showing dialog that asks the question. */
    protected static void confirm(String question) {
        click(dialogWith(question).findViewById(R.id.confirm));
    }

    /** Types the text into the screen's EditText with the id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and launches the screen of the class the app starts for it. */
    protected static <T extends Activity> T open(View view, Class<T> cls) {
        click(view);
        return launchStarted(cls);
    }

    protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return open(from.findViewById(id), cls);
    }

    /** Launches the screen of the class the app starts next. */
    protected static <T extends Activity> T launchStarted(Class<T> cls) {
        return launch(awaitStarted(cls), cls);
    }

    /** Starts the screen as the host would, with the intent's extras, and runs what it posts. */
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
            idleFor(50);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            pause(20);
        }
    }

    /** Waits (as waitUntil) until find gives something, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Supplier<T> find) {
        Object[] found = new Object[1];
        waitUntil(() -> (found[0] = find.get()) != null);
        return (T) found[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on by ms. */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets ms of wall clock pass (replies land meanwhile), then runs the main looper. */
    protected static void sleep(long ms) {
        pause(ms);
        idle();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started intent that matches, passing over the others; null if none. */
    protected static Intent nextStarted(Predicate<Intent> matches) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (matches.test(i)) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent awaitStarted() {
        return await(AppTest::nextStarted);
    }

    /** Waits for the app to start the given activity, passing over the others it starts meanwhile. */
    protected static Intent awaitStarted(Class<? extends Activity> cls) {
        return await(() -> nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())));
    }

    /** Waits for the app to start a dial screen, passing over its other starts, and returns the number. */
    protected static String dialled() {
        return await(() -> nextStarted(i -> Intent.ACTION_DIAL.equals(i.getAction()))).getData().getSchemeSpecificPart();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The newest showing dialog that matches (another screen's dialog may be newer), or null. */
    private static Dialog dialog(Predicate<Dialog> matches) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && matches.test(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The newest showing dialog holding a view with that id, or null. */
    protected static Dialog dialogHaving(int id) {
        return dialog(d -> d.findViewById(id) != null);
    }

    /** The newest showing dialog showing the text, or null. */
    protected static Dialog dialogWith(String text) {
        return dialog(d -> showing(d.getWindow().getDecorView(), text) != null);
    }

    /** The newest showing dialog whose view id holds the text, or null. */
    protected static Dialog dialogWith(int id, String text) {
        return dialog(d -> d.findViewById(id) instanceof TextView && text.equals(text(d, id)));
    }

    /** Waits for a showing dialog whose view id holds the text, and returns it. */
    protected static Dialog awaitDialog(int id, String text) {
        return await(() -> dialogWith(id, text));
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
        return ShadowToast.showedToast(text);
    }

    private static String findText(View view) {
        List<TextView> texts = views(view, TextView.class);
        return texts.isEmpty() ? null : text(texts.get(0));
    }

    /** The text of the TextView. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the TextView with the id in the screen, row or dialog. */
    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    /** The texts the tree shows, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : views(view, TextView.class)) {
            sb.append(t.isShown() ? t.getText() + "|" : "");
        }
        return sb.toString();
    }

    /** The shown TextView in the tree with exactly the text, or null. */
    protected static TextView showing(View view, String text) {
        for (TextView t : views(view, TextView.class)) {
            if (t.isShown() && text(t).equals(text)) {
                return t;
            }
        }
        return null;
    }

    /** The views of the class in the tree, in order. */
    protected static <T extends View> List<T> views(View view, Class<T> cls) {
        List<T> found = new ArrayList<>();
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }

    /** The row at the position, scrolled into view once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        return await(() -> {
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }

    /** The row showing the text, scrolled into view; null when no row shows it. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            scrollTo(list, i);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && showing(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Scrolls the list to the position and lays it out. */
    protected static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(20);
    }

    /** A finger drag over the layout: positive dy pulls down (refresh), negative pulls up (load more). */
    protected static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moved = {0, dy / 2, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + moved[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Taps the button, turns the day picker's wheels (year, month, day; years from 2000) to the day and confirms. */
    protected static void pickDay(Activity screen, int button, int year, int month, int day) {
        click(screen, button);
        Dialog picker = dialogHaving(R.id.tv_finish);
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(year - 2000);
        wheels.get(1).setValue(month - 1);
        wheels.get(2).setValue(day - 1);
        click(picker.findViewById(R.id.tv_finish));
    }
}
