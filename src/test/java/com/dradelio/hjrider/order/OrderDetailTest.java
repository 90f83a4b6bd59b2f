/*
 * Drives the order detail screen of order DD1005 against the test server's State and covers four
 * flows: the fields and status history, the state button stepped through three confirmations, the
 * route dialog opened from a home row, and the exception report. Each test reads or edits State
 * directly, so assertions on odState, balance or errReports check what the app actually sent.
 * installMapApp and awaitView work as a pair. The first registers a package whose activity answers
 * VIEW intents for one URI scheme. The second waits for the next started intent with that scheme
 * and returns its URI.
 */
package com.dradelio.hjrider.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.order.orderdetail.OrderDetailActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;

import emson.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.math.BigDecimal;

public class OrderDetailTest extends AppTest {
    /**
     * DD1005's drop-off address. It finds the order's row on the home list and is also the dname
     * the navigation URI must carry.
     */
    private static final String DD1005_TO = "海港区红旗路99号";

    /**
     * Builds the adapter's view for row i without laying the list out, then joins its status and
     * time with one space, so a row reads like "待抢单 2025-03-10 11:31".
     */
    private static String hisRow(ListView his, int i) {
        View v = his.getAdapter().getView(i, null, his);
        return text(v, R.id.orderStatus_state) + " " + text(v, R.id.orderStatus_time);
    }

    @Test
    public void detailShowsTheOrderAndItsHistoryAndMovesItToDelivered() {
        State s = server.state();
        State.Order o = s.order("DD1005");
        // Set before the screen opens so the final delivered step has this bonus to show; the
        // dialog holding "1.50元" is checked at the end.
        o.realBonus = new BigDecimal("1.50");
        OrderDetailActivity detail = openDetail();
        ListView his = detail.findViewById(R.id.orderdtail_list);
        // The history arrives asynchronously, so its two rows are awaited before they are read.
        waitUntil(() -> his.getAdapter().getCount() == 2);
        assertEquals("待抢单 2025-03-10 11:31", hisRow(his, 0));
        assertEquals("已接单 2025-03-10 11:35", hisRow(his, 1));
        assertEquals("DD1005", text(detail, R.id.orderDtail_orderId));
        assertEquals("海港区河北大街西段56号", text(detail, R.id.orderdetail_quAdr));
        assertEquals("阿强/13900000003", text(detail, R.id.orderdetail_quUser));
        assertEquals("郑女士/13700000005", text(detail, R.id.orderDtail_songUser));
        assertEquals("5.00元", text(detail, R.id.orderdetail_money));
        assertEquals("即时单", text(detail, R.id.orderDtail_songTime));
        // The bottom bar with the state button shows for this order; opened from the rider's own
        // order list with fromType "My", the same screen hides it (see MyOrderTest).
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_bottom).getVisibility());

        assertEquals("到店", text(detail, R.id.orderDetail_stateBtn));
        // Each press needs a confirmation, after which the button names the next step. The
        // server's odState holds the step just sent: 到店 after the first press, 配送中 after 离店, and
        // 已送达 after the last, which also finishes the screen.
        click(detail, R.id.orderDetail_stateBtn);
        confirm("确认提交到店？");
        waitUntil(() -> text(detail, R.id.orderDetail_stateBtn).equals("离店"));
        assertEquals("到店", o.odState);
        click(detail, R.id.orderDetail_stateBtn);
        confirm("确认提交离店");
        waitUntil(() -> text(detail, R.id.orderDetail_stateBtn).equals("已送达"));
        assertEquals("配送中", o.odState);
        click(detail, R.id.orderDetail_stateBtn);
        confirm("确认提交已送达");
        waitUntil(detail::isFinishing);
        assertEquals("已送达", o.odState);
        // Delivery is also reflected on the rider's server record, whose balance must read 263.30
        // once the last step is sent.
        assertEquals(new BigDecimal("263.30"), s.riderByPhone("13800000001").balance);
        assertNotNull(dialogWith("1.50元"));
    }

    @Test
    public void routeDialogFromAHomeRowDrawsTheRideFromPickupToDropOff() {
        // The route button inside DD1005's home row opens a dialog that contains a MapView.
        click(homeRow(DD1005_TO).findViewById(R.id.qsLineBtn));
        BaiduMap map = ((MapView) dialogHaving(R.id.mapView).findViewById(R.id.mapView)).getMap();
        // Four overlays are awaited, but only two are checked. Index 0 is a marker at
        // GlobalVariable.latitudeX. Index 1 is a polyline from pickup (39.9402, 119.5923) to
        // drop-off (39.9333, 119.5856).
        waitUntil(() -> map.getOverlays().size() == 4);
        Marker me = (Marker) map.getOverlays().get(0);
        assertEquals(GlobalVariable.latitudeX, me.getPosition().latitude, 1e-9);
        Polyline route = (Polyline) map.getOverlays().get(1);
        assertEquals(39.9402, route.getPoints().get(0).latitude, 1e-9);
        assertEquals(119.5923, route.getPoints().get(0).longitude, 1e-9);
        assertEquals(39.9333, route.getPoints().get(1).latitude, 1e-9);
        assertEquals(119.5856, route.getPoints().get(1).longitude, 1e-9);
        // The dialog's close view dismisses it; dialogHaving returns null once no showing dialog
        // holds the map.
        click(dialogHaving(R.id.mapView).findViewById(R.id.closed));
        waitUntil(() -> dialogHaving(R.id.mapView) == null);
    }

    /**
     * Registers a package with one activity, pkg + ".Map", that filters ACTION_VIEW in the default
     * category for the scheme. The default category is required because startActivity treats
     * implicit intents as carrying CATEGORY_DEFAULT, so without it the app could not resolve the
     * map app.
     */
    private static void installMapApp(String pkg, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName map = new ComponentName(pkg, pkg + ".Map");
        pm.addActivityIfNotPresent(map);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(map, filter);
    }

    /**
     * Polls the started intents until one has data with this scheme, then returns that URI;
     * intents without data are skipped.
     */
    private static Uri awaitView(String scheme) {
        return await(() -> nextStarted(i -> i.getData() != null && scheme.equals(i.getData().getScheme()))).getData();
    }

    @Test
    public void navigateToPickupWithBaiduMapsAndToDropOffWithGaode() throws Exception {
        // Fixes the location client at this point and address and grants fine location, so the
        // origin written into the navigation URIs is known in advance.
        LocationClient.setStandInLocation(39.93541234, 119.60051234, "海港区文化路1号", "河北省", "秦皇岛市", "海港区", "130302");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        installMapApp("com.baidu.BaiduMap", "baidumap");
        OrderDetailActivity detail = openDetail();

        click(detail, R.id.orderDetail_takeLine);
        // The baidumap URI names origin and destination with their bd09ll lat/lng and riding mode.
        // The origin keeps all eight decimals of the fixed location, and the destination is the
        // pickup point.
        String baidu = awaitView("baidumap").toString();
        assertTrue(baidu, baidu.contains("origin=name:" + Uri.encode("海港区文化路1号") + "|latlng:39.93541234,119.60051234&destination=name:"
                + Uri.encode("海港区河北大街西段56号") + "|latlng:39.9402,119.5923&coord_type=bd09ll&mode=riding"));

        // without Baidu Maps the route goes to Gaode, in its coordinates (about 0.006 south, 0.0065 west)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.baidu.BaiduMap");
        // With the baidumap package removed and amapuri installed, the drop-off button must fall
        // back to the amapuri app.
        installMapApp("com.autonavi.minimap", "amapuri");
        click(detail, R.id.orderDetail_deliveryLine);
        Uri gaode = awaitView("amapuri");
        // Compared within 0.001. The start is the located point moved about 0.006 south and 0.0065
        // west: 39.9354 − 0.006 = 39.9294 and 119.6005 − 0.0065 = 119.5940. The destination is the
        // drop-off moved the same way: 39.9333 → 39.9273 and 119.5856 → 119.5791.
        assertEquals(39.9294, Double.parseDouble(gaode.getQueryParameter("slat")), 0.001);
        assertEquals(119.5940, Double.parseDouble(gaode.getQueryParameter("slon")), 0.001);
        assertEquals(39.9273, Double.parseDouble(gaode.getQueryParameter("dlat")), 0.001);
        assertEquals(119.5791, Double.parseDouble(gaode.getQueryParameter("dlon")), 0.001);
        assertEquals(DD1005_TO, gaode.getQueryParameter("dname"));
    }

    @Test
    public void reportAnExceptionWithAReasonAndEnoughWords() {
        OrderDetailActivity detail = openDetail();
        OrderReportActivity report = open(detail, R.id.orderDetail_reportBtn, OrderReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.orderReport_recyler);
        // The four report reasons load from the server before a row can be picked.
        waitUntil(() -> reasons.getAdapter().getItemCount() == 4);
        click(row(reasons, "联系不上顾客"));
        EditText content = report.findViewById(R.id.orderReport_content);
        // Five characters are refused with a "too little content" toast and ten are accepted
        // below, so the minimum length lies between the two.
        content.setText("电话没人接");
        click(report, R.id.orderReport_commitBtn);
        assertEquals("输入内容过少，请继续填写！", lastToast());

        content.setText("顾客电话一直无人接听");
        click(report, R.id.orderReport_commitBtn);
        waitUntil(report::isFinishing);
        assertEquals(1, server.state().errReports.size());
        State.ErrReport e = server.state().errReports.get(0);
        // One report is stored with the order number, the reason id of the picked row (2), that
        // reason's text and the typed detail.
        assertEquals("DD1005 2 联系不上顾客 顾客电话一直无人接听", e.orderNo + " " + e.rpId + " " + e.rpDesc + " " + e.detail);
    }
}
