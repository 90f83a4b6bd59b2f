// Stand-in for the Baidu map SDK (MapStatusUpdate), written for this app.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** One change of the map status; made by MapStatusUpdateFactory. */
public final class MapStatusUpdate {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final LatLngBounds bounds;
    private final Float zoomTo;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, LatLngBounds bounds, Float zoomTo, float zoomBy) {
        this.target = target;
        this.bounds = bounds;
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = current.target;
        LatLngBounds newBound = current.bound;
        float zoom = current.zoom;
        if (target != null) {
            newTarget = target;
        }
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newBound = bounds;
            Float fit = fitZoom(bounds, width, height);
            if (fit != null) {
                zoom = fit;
            }
        }
        if (zoomTo != null) {
            zoom = zoomTo;
        }
        zoom += zoomBy;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new MapStatus(newTarget, zoom, newBound);
    }

    /**
     * The largest Web-Mercator zoom (256-px tiles) at which the bounds fit a view of this size;
     * null when the view has no size yet or the bounds are a single point.
     */
    private static Float fitZoom(LatLngBounds b, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        double fx = (b.northeast.longitude - b.southwest.longitude) / 360.0;
        double fy = (mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude)) / (2 * Math.PI);
        if (fx <= 0 && fy <= 0) {
            return null;
        }
        double zx = fx > 0 ? Math.log(width / (fx * 256)) / Math.log(2) : Double.MAX_VALUE;
        double zy = fy > 0 ? Math.log(height / (fy * 256)) / Math.log(2) : Double.MAX_VALUE;
        return (float) Math.min(zx, zy);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }
}
