/*
 * Exercises the order-grabbing hall, with its team-group tab and hall-order tab and the counts in
 * their titles. The tests cover paging and lazy loading of the hall list, the countdown on a
 * just-pushed order, grabbing single orders and whole groups, and an order's map dialog. Each test
 * opens the hall through openHall as rider R1001, which also keeps the home activity in the home
 * field so later steps can check home's order list. Server state is changed between steps to stand
 * for other riders' actions or new pushes.
 */
package com.dradelio.hjrider.home.order_scramble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.google.android.material.tabs.TabLayout;

import emson.State;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ScrambleOrderTest extends AppTest {
    /**
     * Set by openHall and read after a grab, when the hall has closed and the order should appear
     * on home.
     */
    private HomeActivity home;

    /** R1001 (on duty on the server) starts the app and taps home's grab button. */
    private ScrambleOrderActivity openHall() {
        home = startAsRider("13800000001", PSW).get();
        // Waits for home's first order load and for the app to record the rider as on duty; before
        // that the grab button would be refused.
        waitUntil(() -> orders(home).getAdapter().getItemCount() > 0 && "1".equals(GlobalVariable.workType));
        ScrambleOrderActivity hall = open(home, R.id.home_waitOrder, ScrambleOrderActivity.class);
        // A title ending in "()" has no count yet, so this waits until both tab counts have
        // arrived.
        waitUntil(() -> !tab(hall, 0).endsWith("()") && !tab(hall, 1).endsWith("()"));
        return hall;
    }

    private static String tab(ScrambleOrderActivity hall, int i) {
        return ((TabLayout) hall.findViewById(R.id.tab)).getTabAt(i).getText().toString();
    }

    /**
     * Selecting the hall tab is what triggers its first load, so the list is returned only after
     * it has rows.
     */
    private static RecyclerView hallList(ScrambleOrderActivity hall) {
        ((TabLayout) hall.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView list = hall.findViewById(R.id.hall_recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static ExpandableListView groups(ScrambleOrderActivity hall) {
        ExpandableListView list = hall.findViewById(R.id.expandList);
        // Counts child views, so it waits until at least one group has been drawn.
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Joins the texts of every row, one line per row, so a test can search for an address across
     * the whole list.
     */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sb.append(texts(row(list, i))).append("\n");
        }
        return sb.toString();
    }

    /**
     * Clicks the confirm button of whichever open dialog has one, since each grab asks for
     * confirmation.
     */
    private static void confirm() {
        click(dialogHaving(R.id.confirm).findViewById(R.id.confirm));
    }

    /** Grabs the first group with its button and waits for the two results. */
    private static RecyclerView grabGroup(ExpandableListView groups) {
        click(groups.getChildAt(0).findViewById(R.id.scream_btn));
        confirm();
        // The results dialog is found by its list, and two result rows must appear before it is
        // returned, so a group of another size would never pass this wait.
        RecyclerView results = await(() -> dialogHaving(R.id.recyclerView)).findViewById(R.id.recyclerView);
        waitUntil(() -> results.getChildCount() == 2);
        return results;
    }

    /**
     * Builds a hall-pool order waiting to be grabbed; only the number and end address differ, so
     * the end address identifies the row it lands in.
     */
    private static State.Order hallOrder(String orderNo) {
        State.Order o = new State.Order();
        o.orderNo = orderNo;
        o.bussId = "M2003";
        o.startAddrName = "海港区河北大街西段56号";
        o.startAddrXy = "39.940200,119.592300";
        o.endAddrName = "新增地址" + orderNo;
        o.endAddrXy = "39.925500,119.607700";
        o.distance = "2.30";
        o.riderPrice = new BigDecimal("7.00");
        o.odState = "待抢单";
        o.pool = "hall";
        o.pushTime = "20250310120100";
        return o;
    }

    @Test
    public void browseTeamAndHallListsWithCountsPagedAndLazily() {
        ScrambleOrderActivity hall = openHall();
        assertEquals("战队订单(2)", tab(hall, 0));
        assertEquals("大厅订单(1)", tab(hall, 1));
        // the team tab: group G1 of DD1002 and DD1003, no single orders
        String group = texts(groups(hall).getChildAt(0));
        assertTrue(group, group.contains("总单量(2) 价格(12.50元)"));
        assertEquals(0, ((RecyclerView) hall.findViewById(R.id.sc_recyclerview)).getAdapter().getItemCount());
        // the hall list loads only once its tab is shown
        RecyclerView list = hall.findViewById(R.id.hall_recyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
        hallList(hall);
        String first = texts(row(list, 0));
        assertTrue(first, first.contains("#12|") && first.contains("海港区河北大街西段56号|") && first.contains("￥8.50|")
                && first.contains("2.30公里|") && first.contains("/即时单|") && first.contains("备注:不要辣|")
                && first.contains("抢单|") && first.contains("距您"));

        // Adding 21 orders to the one already there makes 22 in the hall; the last added is DX21,
        // with end address "新增地址DX21".
        for (int i = 1; i <= 21; i++) {
            server.state().orders.add(hallOrder(String.format("DX%02d", i)));
        }
        View refresh = hall.findViewById(R.id.hall_refresh);
        pull(refresh, 300);
        // The first page holds 20 rows; loading more at row 19 adds the other two, and a further
        // pull-up finds nothing and leaves 22.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        scrollTo(list, 19);
        pull(refresh, -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        assertTrue(texts(row(list, 21)).contains("新增地址DX21|"));
        pull(refresh, -300);
        idle();
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void anOrderJustPushedCountsDownBeforeItCanBeGrabbed() {
        ScrambleOrderActivity hall = openHall();
        // A push time of now starts the client's countdown, shown on the button with the remaining
        // seconds in the twenties.
        server.state().order("DD1001").pushTime = server.state().now();
        TextView button = row(hallList(hall), 0).findViewById(R.id.scramblelist_scrambleBtn);
        waitUntil(() -> text(button).matches("抢单\\(2\\ds\\)"));
        assertFalse(button.isClickable());
        // After 30 seconds of idle time the countdown has run out, and the button is plain and
        // clickable again.
        idleFor(30_000);
        assertEquals("抢单", text(button));
        assertTrue(button.isClickable());
    }

    @Test
    public void grabOneHallOrderMakesItMineAndShowsItOnHome() {
        ScrambleOrderActivity hall = openHall();
        RecyclerView list = hallList(hall);
        click(row(list, 0).findViewById(R.id.scramblelist_scrambleBtn));
        confirm();
        Dialog done = await(() -> dialogHaving(R.id.go_orderList));
        // A successful grab removes the row at once and the tab count drops to zero; on the server
        // the order now belongs to R1001 with its pool cleared.
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> tab(hall, 1).equals("大厅订单(0)"));
        State.Order o = server.state().order("DD1001");
        assertEquals("R1001", o.riderId);
        assertEquals("已接单", o.odState);
        assertEquals("", o.pool);

        // Choosing to view the order list closes the hall; home's list then holds the grabbed
        // order, found by its address.
        click(done.findViewById(R.id.go_orderList));
        assertTrue(hall.isFinishing());
        waitUntil(() -> rows(orders(home)).contains("海港区建设大街15号院3单元"));
    }

    @Test
    public void anOrderAnotherRiderTookAnswersWithTheServersMessage() {
        ScrambleOrderActivity hall = openHall();
        RecyclerView list = hallList(hall);
        // The server now records DD1001 as taken by R1002 while the hall still shows it.
        State.Order o = server.state().order("DD1001");
        o.riderId = "R1002";
        o.odState = "已接单";
        o.pool = "";
        click(row(list, 0).findViewById(R.id.scramblelist_scrambleBtn));
        confirm();
        // The server's refusal appears as a toast, and the row stays in the list.
        waitUntil(() -> "手慢了，订单已被其他骑手抢走".equals(lastToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("R1002", o.riderId);
    }

    @Test
    public void grabAWholeGroupInOneStep() {
        ScrambleOrderActivity hall = openHall();
        ExpandableListView groups = groups(hall);
        // another rider takes the group's second order meanwhile
        State.Order taken = server.state().order("DD1003");
        taken.riderId = "R1002";
        taken.odState = "已接单";
        taken.pool = "";
        RecyclerView results = grabGroup(groups);
        // Each order of the group gets its own result row in order, with its price; DD1003, taken
        // above, reports failure while DD1002 is won.
        assertEquals("1号顺路单(6.00元)|抢单成功|", texts(results.getChildAt(0)));
        assertEquals("2号顺路单(6.50元)|抢单失败|", texts(results.getChildAt(1)));
        assertEquals(0, groups.getExpandableListAdapter().getGroupCount());
        // The group leaves the list and the team tab count drops to zero even though only one
        // order was won.
        waitUntil(() -> tab(hall, 0).equals("战队订单(0)"));
        assertEquals("R1001", server.state().order("DD1002").riderId);
        assertEquals("R1002", taken.riderId);

        click(dialogHaving(R.id.recyclerView).findViewById(R.id.confirm));
        assertTrue(hall.isFinishing());
        waitUntil(() -> rows(orders(home)).contains("海港区海阳路7号"));
    }

    @Test
    public void grabOneOrderOfAGroupThenTheRestOfTheGroup() {
        ScrambleOrderActivity hall = openHall();
        ExpandableListView groups = groups(hall);
        // Expanding the first group shows its two child rows below it, three views in all; the
        // view at index 2 is the second child, DD1003.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        waitUntil(() -> groups.getChildCount() == 3);
        click(groups.getChildAt(2).findViewById(R.id.scramblelist_scrambleLay));
        confirm();
        Dialog done = await(() -> dialogHaving(R.id.go_orderList));
        assertEquals("R1001", server.state().order("DD1003").riderId);
        done.dismiss();
        // The group header now counts one order, and the list shows the header and one child.
        waitUntil(() -> texts(groups.getChildAt(0)).contains("总单量(1)"));
        assertEquals(2, groups.getChildCount());

        // the group button grabs what is left of the group, whatever child was tapped before
        RecyclerView results = grabGroup(groups);
        assertEquals("1号顺路单(6.00元)|抢单成功|", texts(results.getChildAt(0)));
        assertEquals("2号顺路单(6.50元)|抢单成功|", texts(results.getChildAt(1)));
        assertEquals(0, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("R1001", server.state().order("DD1002").riderId);
    }

    @Test
    public void mapOfAnOrderBesideAllMyCurrentOrders() {
        ScrambleOrderActivity hall = openHall();
        click(row(hallList(hall), 0));
        // The map dialog draws its lines once the data arrives, so the overlays are read again on
        // every check until three polylines exist.
        MapView map = await(() -> dialogHaving(R.id.mapView)).findViewById(R.id.mapView);
        List<String> lines = new ArrayList<>();
        waitUntil(() -> {
            lines.clear();
            for (Overlay overlay : map.getMap().getOverlays()) {
                // Only polylines are collected, in overlay order, so markers and other overlays do
                // not count.
                if (overlay instanceof Polyline) {
                    lines.add(line(((Polyline) overlay).getPoints()));
                }
            }
            return lines.size() == 3;
        });
        // straight lines for my orders DD1005 and DD1006 under way, then the biking route of DD1001
        assertEquals(line("39.940200,119.592300", "39.933300,119.585600"), lines.get(0));
        assertEquals(line("39.936600,119.601200", "39.922000,119.596500"), lines.get(1));
        assertEquals(line("39.940200,119.592300", "39.925500,119.607700"), lines.get(2));
        click(dialogHaving(R.id.mapView).findViewById(R.id.closed));
        // Closing the map dismisses its dialog, so no dialog with the map remains.
        assertNull(dialogHaving(R.id.mapView));
    }

    /**
     * Writes each point as "lat,lng " in sequence, so two lines compare equal only with the same
     * points in the same order.
     */
    private static String line(List<LatLng> points) {
        StringBuilder sb = new StringBuilder();
        for (LatLng p : points) {
            sb.append(p.latitude).append(',').append(p.longitude).append(' ');
        }
        return sb.toString();
    }

    /**
     * Parses "lat,lng" strings into points and formats them like drawn points, so both pass
     * through the same double formatting; e.g. "39.940200,119.592300" becomes "39.9402,119.5923 ".
     */
    private static String line(String... xys) {
        List<LatLng> points = new ArrayList<>();
        for (String xy : xys) {
            String[] p = xy.split(",");
            points.add(new LatLng(Double.parseDouble(p[0]), Double.parseDouble(p[1])));
        }
        return line(points);
    }
}
