/*
 * Tests how the rider's position is found, uploaded and shown. at sets the fix that LocationClient
 * reports, and home asks for MyService1, which is built here from the intent home sent. On duty
 * the service uploads the fix every 15 s through one extra client that goes away with it, storing
 * lat and lng rounded to six decimals on the server's rider. A failed fix or an off-duty rider
 * uploads nothing. Home shows the address and refreshes it from its button or a refreshGPS event,
 * falling back to a failure text only when no fix comes.
 */
package com.dradelio.hjrider.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.MyService1;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.untils.bean.EventData;

import emson.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class LocationTest extends AppTest {
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    private static void at(double lat, double lng, String street) {
        // The full address starts with province, city and district; home shows it after "我的位置：".
        // 130302 is passed as the district's area code.
        LocationClient.setStandInLocation(lat, lng, "中国河北省秦皇岛市海港区" + street, "河北省", "秦皇岛市", "海港区", "130302");
    }

    /** MyService1 as home asked the host to start it. */
    private static ServiceController<MyService1> startService() {
        // Only the service home asked to start is used, and it gets the flags the system would
        // pass on a first start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("GPSRefresh", intent.getStringExtra("service_type"));
        return Robolectric.buildService(MyService1.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void onDutyServiceUploadsEveryTickFromOneClientStoppedWithIt() {
        at(39.9412345, 119.6023456, "文化路1号");
        HomeActivity home = home("13800000001");
        State.Rider rider = server.state().riderByPhone("13800000001");
        String seededTime = rider.locTime;
        // Counted before the service starts, so its own client can be told apart from the others.
        int clients = LocationClient.getStartedCount();
        ServiceController<MyService1> service = startService();

        idleFor(14_000);
        // At 14 s nothing has been sent yet; the first upload comes with the 15 s tick.
        assertEquals(seededTime, rider.locTime);
        idleFor(1_000);
        // The upload is answered asynchronously, so it is polled; 39.9412345 rounded to six
        // decimals is 39.941235.
        waitUntil(() -> "39.941235".equals(rider.lat));
        assertEquals("119.602346", rider.lng);
        assertEquals("我的位置：河北省秦皇岛市海港区文化路1号", text(home, R.id.home_gpsAdr));

        at(39.95, 119.61, "河北大街2号");
        idleFor(14_000);
        waitUntil(() -> "39.950000".equals(rider.lat));
        assertEquals("119.610000", rider.lng);
        // Two ticks still used one client: exactly one more than before the service.
        assertEquals(clients + 1, LocationClient.getStartedCount());

        LocationClient.setStandInLocationError(BDLocation.TypeCriteriaException);
        idleFor(15_000);
        // Real time for any request sent on the tick to arrive; the last good fix stays.
        sleep(300);
        assertEquals("39.950000", rider.lat);

        service.destroy();
        // Destroying the service stops its client, bringing the count back.
        assertEquals(clients, LocationClient.getStartedCount());
        at(39.96, 119.62, "建设大街3号");
        // Two full periods pass with a new fix, yet nothing is uploaded.
        idleFor(31_000);
        sleep(300);
        assertEquals("39.950000", rider.lat);
    }

    @Test
    public void offDutyServiceUploadsNothing() {
        at(39.9412345, 119.6023456, "文化路1号");
        home("13800000002");
        ServiceController<MyService1> service = startService();
        idleFor(31_000);
        sleep(300);
        // The off-duty rider's lat stays empty after two periods.
        assertEquals("", server.state().riderByPhone("13800000002").lat);
        service.destroy();
    }

    @Test
    public void homeShowsEachRefreshedFixAndFailsOnlyWithoutOne() {
        at(39.9412345, 119.6023456, "文化路1号");
        HomeActivity home = home("13800000001");
        TextView address = home.findViewById(R.id.home_gpsAdr);
        State.Rider rider = server.state().riderByPhone("13800000001");
        assertEquals("我的位置：河北省秦皇岛市海港区文化路1号", text(address));

        at(39.95, 119.61, "河北大街2号");
        click(home, R.id.home_gps);
        // A tap relocates; the new address shows within 9 s and is uploaded.
        idleFor(9_000);
        assertEquals("我的位置：河北省秦皇岛市海港区河北大街2号", text(address));
        waitUntil(() -> "39.950000".equals(rider.lat));

        // what another screen posts after the work area changed; this upload follows within 5 s
        at(39.96, 119.62, "建设大街3号");
        EventBus.getDefault().post(new EventData().setType("refreshGPS"));
        idleFor(9_000);
        assertEquals("我的位置：河北省秦皇岛市海港区建设大街3号", text(address));
        waitUntil(() -> "39.960000".equals(rider.lat));

        LocationClient.setStandInLocationError(BDLocation.TypeCriteriaException);
        click(home, R.id.home_gps);
        idleFor(7_000);
        // At 7 s the old address still stands; the failure text replaces it by 9 s.
        assertEquals("我的位置：河北省秦皇岛市海港区建设大街3号", text(address));
        idleFor(2_000);
        assertEquals("我的位置: 定位失败,请点击刷新重新获取定位", text(address));
    }
}
