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
        return option != null && search(option.from, option.to, DRIVING_METRES_PER_SECOND, new Answer() {
            @Override
            public void send(RouteNode from, RouteNode to, List<LatLng> points, int distance, int duration) {
                List<DrivingRouteLine> lines = null;
                if (points != null) {
                    lines = new ArrayList<>();
                    lines.add(new DrivingRouteLine(from, to, Collections.singletonList(
                            new DrivingRouteLine.DrivingStep(points, distance, duration))));
                }
                listener.onGetDrivingRouteResult(new DrivingRouteResult(lines));
            }
        });
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return option != null && search(option.from, option.to, BIKING_METRES_PER_SECOND, new Answer() {
            @Override
            public void send(RouteNode from, RouteNode to, List<LatLng> points, int distance, int duration) {
                List<BikingRouteLine> lines = null;
                if (points != null) {
                    lines = new ArrayList<>();
                    lines.add(new BikingRouteLine(from, to, Collections.singletonList(
                            new BikingRouteLine.BikingStep(points, distance, duration))));
                }
                listener.onGetBikingRouteResult(new BikingRouteResult(lines));
            }
        });
    }

    /** Builds one search type's result and hands it to the listener; points is null when there is no route. */
    private interface Answer {
        void send(RouteNode from, RouteNode to, List<LatLng> points, int distance, int duration);
    }

    private boolean search(PlanNode fromNode, PlanNode toNode, final double metresPerSecond, final Answer answer) {
        if (destroyed) {
            return false;
        }
        final LatLng from = location(fromNode);
        final LatLng to = location(toNode);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (from == null || to == null) {
                    answer.send(null, null, null, 0, 0);
                    return;
                }
                int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
                int duration = (int) Math.round(distance / metresPerSecond);
                answer.send(new RouteNode(from), new RouteNode(to), points(from, to), distance, duration);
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
