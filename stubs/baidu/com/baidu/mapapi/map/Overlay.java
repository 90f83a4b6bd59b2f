// Stand-in for the Baidu map SDK (Overlay), written for this app.
package com.baidu.mapapi.map;

/** Something added to a BaiduMap; see Marker and Polyline. */
public abstract class Overlay {
}
