// Stand-in for the Baidu map SDK (RouteNode), written for this app.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** The start or end of a route line. */
public class RouteNode {

    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
