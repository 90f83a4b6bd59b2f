package com.dradelio.hjrider.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * Draws a biking route line on a map (green).
 */
public class BikingRouteOverlay extends RouteLineOverlay<BikingRouteLine> {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xAA20A060);
    }
}
