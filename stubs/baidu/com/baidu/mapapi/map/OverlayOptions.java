// Stand-in for the Baidu map SDK (OverlayOptions), written for this app.
package com.baidu.mapapi.map;

/** What to draw; BaiduMap.addOverlay turns it into the matching Overlay. */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
