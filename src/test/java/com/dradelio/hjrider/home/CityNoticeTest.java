/*
 * Tests city notices for a rider located in 海港区. Home fills a marquee, and the list screen it
 * opens fills a RecyclerView, each with at most 20 notices on the first page. Rows copy the team
 * id and call the team leader. Offline, a load-more or refresh that gets no answer stops its
 * spinner after 3 s.
 */
package com.dradelio.hjrider.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.marqueeView.CityNoticeListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.stx.xmarqueeview.XMarqueeView;

import emson.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CityNoticeTest extends AppTest {
    /** Home in 海港区, then the notices list it opens, loaded. */
    private CityNoticeListActivity openList(int rows) {
        locateInHaigang();
        HomeActivity home = startAsRider("13800000001", PSW).get();
        XMarqueeView marquee = home.findViewById(R.id.home_xmar);
        // Polled because the notices arrive from the server after home opens.
        waitUntil(() -> marquee.getChildCount() == Math.min(rows, 20));
        assertEquals("【海港先锋队】", text(marquee.getChildAt(0), R.id.marquee_text1));
        assertEquals("  海港先锋队招兼职骑手，时间自由", text(marquee.getChildAt(0), R.id.marquee_text2));
        CityNoticeListActivity list = open(home, R.id.home_xmarLay, CityNoticeListActivity.class);
        RecyclerView notices = list.findViewById(R.id.recyclerview);
        waitUntil(() -> notices.getAdapter().getItemCount() == Math.min(rows, 20));
        return list;
    }

    @Test
    public void noticesScrollOnHomeAndListWithCopyAndCall() {
        CityNoticeListActivity list = openList(2);
        RecyclerView notices = list.findViewById(R.id.recyclerview);
        View first = row(notices, 0);
        assertEquals("【海港先锋队】", text(first, R.id.teamName));
        assertEquals("T1002", text(first, R.id.teamId));

        // Copy puts the team id on the clipboard and confirms it with a toast.
        click(first.findViewById(R.id.team_copy));
        assertEquals("T1002", copied());
        assertEquals("战队ID已复制", lastToast());

        click(first.findViewById(R.id.call_leader));
        // Calling asks first; confirming the dialog that names the number dials it.
        confirm("13800000005");
        assertEquals("13800000005", dialled());
    }

    @Test
    public void withoutAnAnswerEachSpinnerStopsAfterThreeSeconds() {
        State s = server.state();
        // Twenty more notices for the same area code join its two, 22 in all, so a second page
        // exists.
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
        // No active network counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        scrollTo(notices, 19);
        // Near the end of the list, pulling up by 300 px starts a load-more.
        pull(refresh, -300);
        assertEquals(RefreshState.Loading, refresh.getState());
        idleFor(3000);
        // After 3 s without an answer the spinner has stopped.
        assertEquals(RefreshState.None, refresh.getState());

        scrollTo(notices, 0);
        // At the top, pulling down by 300 px starts a refresh, which stops the same way.
        pull(refresh, 300);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        idleFor(3000);
        assertEquals(RefreshState.None, refresh.getState());
    }
}
