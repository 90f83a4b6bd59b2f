// Stand-in for the Baidu map SDK (RouteStep), written for this app.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** One leg of a route line: its points in order, its length in metres and time in seconds. */
public class RouteStep {

    private final List<LatLng> wayPoints;
    private final int distance;
    private final int duration;

    public RouteStep(List<LatLng> wayPoints, int distance, int duration) {
        this.wayPoints = wayPoints;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
