/*
 * Sends JPush messages through the push helper and checks their effects. When soundFlag is set, a
 * message's type picks one of the ten raw voices, and no player is made without the flag. Other
 * types reload home's day count, keep or show the forced-rest text, recount the order hall or show
 * an auto-grab dialog. noticeFlag posts a notification unless push is turned off in settings, and
 * mustPermission makes the next launch ask for permissions. Before any login, a push changes
 * nothing.
 */
package com.dradelio.hjrider.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PermissionGroupInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.WelcomeActivity;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.home.order_scramble.ScrambleOrderActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.google.android.material.tabs.TabLayout;

import cn.jpush.android.api.JPushInterface;
import emson.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class PushTest extends AppTest {
    /**
     * Each shadow player the app creates, kept in creation order so the latest can be found.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The raw sounds play (ring volume up) and every player the app makes is kept. */
    @Before
    public void soundsOn() {
        Application app = RuntimeEnvironment.getApplication();
        int[] voices = {GlobalVariable.VOICE_01, GlobalVariable.VOICE_02, GlobalVariable.VOICE_03, GlobalVariable.VOICE_04,
                GlobalVariable.VOICE_05, GlobalVariable.VOICE_06, GlobalVariable.VOICE_07, GlobalVariable.VOICE_08,
                GlobalVariable.VOICE_09, GlobalVariable.VOICE_10};
        for (int voice : voices) {
            // Robolectric's player refuses a source it has no media info for; each voice lasts
            // 1000 ms with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(sound(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static DataSource sound(int voice) {
        // The android.resource URI of the raw id, compared by equality with the source a player
        // was given.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://com.dradelio.hjrider/" + voice));
    }

    private DataSource lastPlayed() {
        // Scans newest first and returns the latest player still in STARTED, or null when none is
        // playing.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (players.get(i).getState() == ShadowMediaPlayer.State.STARTED) {
                return players.get(i).getDataSource();
            }
        }
        return null;
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void eachTypePlaysItsSoundWhenAsked() {
        home("13800000001");
        // Login set the push alias to "rider" followed by the rider's id.
        assertEquals("riderR1001", JPushInterface.getRecordedAlias());
        // Pairs of push type and expected voice; some voices are shared, as types 4, 17 and 19 all
        // play VOICE_02.
        int[][] sounds = {{1, GlobalVariable.VOICE_08}, {3, GlobalVariable.VOICE_01}, {4, GlobalVariable.VOICE_02},
                {5, GlobalVariable.VOICE_09}, {7, GlobalVariable.VOICE_04}, {15, GlobalVariable.VOICE_03},
                {16, GlobalVariable.VOICE_03}, {17, GlobalVariable.VOICE_02}, {18, GlobalVariable.VOICE_05},
                {19, GlobalVariable.VOICE_02}, {20, GlobalVariable.VOICE_06}, {21, GlobalVariable.VOICE_07},
                {25, GlobalVariable.VOICE_10}};
        for (int[] s : sounds) {
            push("{\"type\":\"" + s[0] + "\",\"soundFlag\":true}");
            assertEquals("type " + s[0], sound(s[1]), lastPlayed());
        }
        // Type 25 also leaves its auto-grab dialog behind.
        assertTrue(dialogWith(R.id.content, "自动抢单成功") != null);
        int made = players.size();
        push("{\"type\":\"5\"}");
        // Without soundFlag the app creates no player at all.
        assertEquals(made, players.size());
    }

    @Test
    public void orderPushesRefreshHomeAndForcedRestShowsItsText() {
        SPUtils.getInstance().put("work_state", "1"); // went on duty in an earlier session
        HomeActivity home = home("13800000001");
        TextView dayOrders = home.findViewById(R.id.home_orderNum);
        State s = server.state();
        int before = Integer.parseInt(text(dayOrders));
        s.order("DD1006").odState = "已送达";
        s.order("DD1006").finalTime = s.now();
        // DD1006 now counts as delivered today, so type 8 makes home reload its count and the
        // number rises by one.
        push("{\"type\":\"8\"}");
        waitUntil(() -> text(dayOrders).equals(String.valueOf(before + 1)));

        push("{\"type\":\"2\",\"content\":\"今日接单已超时，请休息\"}");
        // Type 2 only keeps its content for later.
        assertEquals("今日接单已超时，请休息", SPUtils.getInstance().getString("normalWorkinfo"));
        s.riderByPhone("13800000001").workState = "0";
        push("{\"type\":\"9\"}");
        // With the rider put off duty, type 9 shows the kept text in a forced-rest dialog and
        // clears it.
        assertEquals("今日接单已超时，请休息", text(awaitDialog(R.id.title, "强制休息通知"), R.id.content));
        assertEquals("", SPUtils.getInstance().getString("normalWorkinfo"));
    }

    @Test
    public void newOrderPushRecountsTheHall() {
        ScrambleOrderActivity hall = open(home("13800000001"), R.id.home_waitOrder, ScrambleOrderActivity.class);
        TabLayout tab = hall.findViewById(R.id.tab);
        // Tab 1 is the hall, and its label carries the hall's order count.
        waitUntil(() -> "大厅订单(1)".equals(String.valueOf(tab.getTabAt(1).getText())));
        server.state().order("DD1002").pool = "hall";
        push("{\"type\":\"1\",\"soundFlag\":true}");
        // With DD1002 moved to the hall, type 1 recounts it from 1 to 2 and plays VOICE_08.
        waitUntil(() -> "大厅订单(2)".equals(String.valueOf(tab.getTabAt(1).getText())));
        assertEquals(sound(GlobalVariable.VOICE_08), lastPlayed());
    }

    @Test
    public void noticesPermissionFlagAndTheirGuards() {
        push("{\"type\":\"2\",\"content\":\"x\",\"noticeFlag\":true,\"mustPermission\":true}");
        assertEquals("", SPUtils.getInstance().getString("normalWorkinfo"));
        assertFalse(SPUtils.getInstance().getBoolean("mustPermission"));
        // Before login the push is ignored whole: no text is kept, no flag is set and no
        // notification is posted.
        assertEquals(0, notifications().size());

        home("13800000001");
        push("{\"type\":\"5\",\"noticeFlag\":true,\"title\":\"\",\"content\":\"订单已被商家取消\",\"mustPermission\":true}");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        // With an empty title, the notification is titled with the app's name.
        assertEquals("好急骑手", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("订单已被商家取消", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        SPUtils.getInstance("rider").put("setting_push", "OFF");
        push("{\"type\":\"4\",\"noticeFlag\":true,\"title\":\"预约单\",\"content\":\"预约单已派给您\"}");
        // setting_push OFF in the "rider" file stops further notifications, so the count stays 1.
        assertEquals(1, notifications().size());

        // the next launch asks for the permissions before home
        assertTrue(SPUtils.getInstance().getBoolean("mustPermission"));
        // Drains earlier starts, so the final check sees only what the new launch starts.
        while (nextStarted() != null) {
            idle();
        }
        // the platform's permission groups, which the permission dialog names (Robolectric has none)
        for (String group : new String[]{"STORAGE", "LOCATION", "CAMERA"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = "android.permission-group." + group;
            info.packageName = "android";
            // Any label and icon resource will do; the dialog only needs something to show.
            info.labelRes = android.R.string.ok;
            info.icon = android.R.drawable.ic_dialog_info;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(info);
        }
        launch(WelcomeActivity.class);
        // Lets the splash delay pass before the permission dialog is checked.
        idleFor(2000);
        assertTrue(latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("好急骑手为了给予您更好的服务，需要您允许使用以下权限："));
        // While the dialog waits, no next screen is started.
        assertNull(nextStarted());
    }
}
