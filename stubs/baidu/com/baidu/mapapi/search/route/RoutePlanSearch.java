// Stand-in for the Baidu map SDK (RoutePlanSearch), written for this app. There is no route
// server: a search answers on the main looper with one route line going straight from the start
// node's location to the end node's, its distance the great-circle distance (DistanceUtil) and
// its duration that distance at an average speed (driving 30 km/h, biking 15 km/h). A node
// without a location gives a result whose getRouteLines() is null.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double DRIVING_METRES_PER_SECOND = 30000 / 3600.0;
    private static final double BIKING_METRES_PER_SECOND = 15000 / 3600.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final LatLng from = location(option.from);
        final LatLng to = location(option.to);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                List<DrivingRouteLine> lines = null;
                if (from != null && to != null) {
                    int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
                    int duration = (int) Math.round(distance / DRIVING_METRES_PER_SECOND);
                    DrivingRouteLine.DrivingStep step =
                            new DrivingRouteLine.DrivingStep(points(from, to), distance, duration);
                    lines = new ArrayList<>();
                    lines.add(new DrivingRouteLine(new RouteNode(from), new RouteNode(to),
                            Collections.singletonList(step)));
                }
                listener.onGetDrivingRouteResult(new DrivingRouteResult(lines));
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final LatLng from = location(option.from);
        final LatLng to = location(option.to);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                List<BikingRouteLine> lines = null;
                if (from != null && to != null) {
                    int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
                    int duration = (int) Math.round(distance / BIKING_METRES_PER_SECOND);
                    BikingRouteLine.BikingStep step =
                            new BikingRouteLine.BikingStep(points(from, to), distance, duration);
                    lines = new ArrayList<>();
                    lines.add(new BikingRouteLine(new RouteNode(from), new RouteNode(to),
                            Collections.singletonList(step)));
                }
                listener.onGetBikingRouteResult(new BikingRouteResult(lines));
            }
        });
        return true;
    }

    /** Later results are dropped and later searches refused. */
    public void destroy() {
        destroyed = true;
    }

    private static LatLng location(PlanNode node) {
        return node == null ? null : node.getLocation();
    }

    private static List<LatLng> points(LatLng from, LatLng to) {
        return Collections.unmodifiableList(Arrays.asList(from, to));
    }
}
