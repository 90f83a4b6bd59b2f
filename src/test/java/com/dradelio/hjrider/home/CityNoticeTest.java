package com.dradelio.hjrider.home;

import static com.dradelio.hjrider.home.HomeTest.PWD;
import static com.dradelio.hjrider.home.HomeViews.dialled;
import static com.dradelio.hjrider.home.HomeViews.dialogWith;
import static com.dradelio.hjrider.home.HomeViews.pull;
import static com.dradelio.hjrider.home.HomeViews.scrollTo;
import static com.dradelio.hjrider.home.HomeViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.marqueeView.CityNoticeListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.stx.xmarqueeview.XMarqueeView;

import emson.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class CityNoticeTest extends AppTest {
    @Before
    public void riderInHaigang() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationClient.setStandInLocation(39.9354, 119.6005, "中国河北省秦皇岛市海港区文化路88号",
                "河北省", "秦皇岛市", "海港区", "130302");
    }

    /** Home, then the notices list it opens, loaded. */
    private CityNoticeListActivity openList(int rows) {
        HomeActivity home = startAsRider("13800000001", PWD).get();
        XMarqueeView marquee = home.findViewById(R.id.home_xmar);
        waitUntil(() -> marquee.getChildCount() == Math.min(rows, 20));
        assertEquals("【海港先锋队】", text(marquee.getChildAt(0), R.id.marquee_text1));
        assertEquals("  海港先锋队招兼职骑手，时间自由", text(marquee.getChildAt(0), R.id.marquee_text2));
        click(home, R.id.home_xmarLay);
        CityNoticeListActivity list = launch(awaitStarted(CityNoticeListActivity.class), CityNoticeListActivity.class);
        RecyclerView notices = list.findViewById(R.id.recyclerview);
        waitUntil(() -> notices.getAdapter().getItemCount() == Math.min(rows, 20));
        return list;
    }

    @Test
    public void noticesScrollOnHomeAndListWithCopyAndCall() {
        CityNoticeListActivity list = openList(2);
        RecyclerView notices = list.findViewById(R.id.recyclerview);
        scrollTo(notices, 0);
        View first = notices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("【海港先锋队】", text(first, R.id.teamName));
        assertEquals("T1002", text(first, R.id.teamId));

        click(first.findViewById(R.id.team_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("战队ID已复制", lastToast());

        click(first.findViewById(R.id.call_leader));
        click(dialogWith("13800000005").findViewById(R.id.confirm));
        assertEquals("13800000005", dialled());
    }

    @Test
    public void withoutAnAnswerEachSpinnerStopsAfterThreeSeconds() {
        State s = server.state();
        for (int i = 0; i < 20; i++) {
            State.CityNotice n = new State.CityNotice();
            n.noticeId = "NX" + i;
            n.teamId = "T1001";
            n.areaCode = "130302";
            n.content = "招募骑手" + i;
            n.ckFlag = "1";
            n.createTime = "20250201090000";
            s.cityNotices.add(n);
        }
        CityNoticeListActivity list = openList(22);
        RecyclerView notices = list.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh);
        // offline: the app sends nothing and no answer comes
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        scrollTo(notices, 19);
        pull(refresh, -300);
        assertEquals(RefreshState.Loading, refresh.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(RefreshState.None, refresh.getState());

        scrollTo(notices, 0);
        pull(refresh, 300);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(RefreshState.None, refresh.getState());
    }
}
