package com.dradelio.hjrider.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.dradelio.hjrider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route line on a map: one polyline through the points of all its steps, a start
 * marker (R.mipmap.map) and an end marker (R.mipmap.mark). Subclasses pick the line type and colour.
 */
public abstract class RouteLineOverlay<L extends RouteLine<?>> {

    private final BaiduMap baiduMap;
    private final int color;
    private L routeLine;

    RouteLineOverlay(BaiduMap baiduMap, int color) {
        this.baiduMap = baiduMap;
        this.color = color;
    }

    public void setData(L routeLine) {
        this.routeLine = routeLine;
    }

    /** Does nothing before setData. */
    public void addToMap() {
        if (routeLine == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        if (routeLine.getAllStep() != null) {
            for (RouteStep step : routeLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        // A polyline needs at least two points.
        if (points.size() >= 2) {
            baiduMap.addOverlay(new PolylineOptions().width(10).color(color).points(points));
        }
        if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
            baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map)));
        }
        if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
            baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark)));
        }
    }
}
