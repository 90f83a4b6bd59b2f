/*
 * Opens the three map screens. MapActivity must end up with four overlays, a marker at its centre
 * at zoom 16 and a route whose ends are fixed points, and its close control shows a toast.
 * MapLineActivity shows a back icon that finishes it. RiderDrivingActivity only has to open and
 * stay open.
 */
package com.dradelio.hjrider.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dradelio.hjrider.AppTest;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.map.MapActivity;
import com.dradelio.hjrider.map.MapLineActivity;
import com.dradelio.hjrider.navigation.RiderDrivingActivity;

import org.junit.Test;

public class MapScreensTest extends AppTest {

    private static void assertAt(double lat, double lng, LatLng point) {
        // A 1e-9 degree tolerance, since the coordinates pass through doubles.
        assertEquals(lat, point.latitude, 1e-9);
        assertEquals(lng, point.longitude, 1e-9);
    }

    @Test
    public void mapScreensShowTheirRouteAndAnswerTheirControls() {
        MapActivity map = launch(MapActivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // Polled because the overlays are added after the screen opens; index 0 is the marker and
        // index 1 the route.
        waitUntil(() -> baiduMap.getOverlays().size() == 4);
        assertAt(39.9501442, 119.5781737, ((Marker) baiduMap.getOverlays().get(0)).getPosition());
        assertAt(39.9501442, 119.5781737, baiduMap.getMapStatus().target);
        assertEquals(16f, baiduMap.getMapStatus().zoom, 0f);
        Polyline route = (Polyline) baiduMap.getOverlays().get(1);
        assertAt(39.9287163, 119.6083167, route.getPoints().get(0));
        assertAt(39.9305156, 119.6181597, route.getPoints().get(route.getPoints().size() - 1));
        click(map, R.id.closed);
        assertEquals("测试测试测试测试", lastToast());

        MapLineActivity line = launch(MapLineActivity.class);
        assertEquals(View.VISIBLE, line.findViewById(R.id.title_left_imageview).getVisibility());
        click(line, R.id.rl_left_imageview);
        assertTrue(line.isFinishing());

        // Only checks that the screen does not close itself on start.
        assertFalse(launch(RiderDrivingActivity.class).isFinishing());
    }
}
