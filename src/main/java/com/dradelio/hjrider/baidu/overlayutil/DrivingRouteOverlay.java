package com.dradelio.hjrider.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Draws a driving route line on a map (blue).
 */
public class DrivingRouteOverlay extends RouteLineOverlay<DrivingRouteLine> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xAA3070E0);
    }
}
