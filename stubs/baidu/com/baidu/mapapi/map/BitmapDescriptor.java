// Stand-in for the Baidu map SDK (BitmapDescriptor), written for this app.
package com.baidu.mapapi.map;

/** An overlay icon, kept as the resource id it came from. */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
