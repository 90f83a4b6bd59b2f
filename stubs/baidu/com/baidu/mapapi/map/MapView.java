// Stand-in for the Baidu map SDK (MapView), written for this app. A plain FrameLayout that draws
// nothing and holds one BaiduMap; the map counts as loaded right after the view is created.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private boolean scaleControlShown = true;
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
        map.load();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.load();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map.load();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
