/*
 * Shows a full-screen map with a marker at one fixed coordinate and a riding route between two
 * other fixed coordinates. onCreate strips the title bar, inflates the layout and calls initMap.
 * initMap sets the zoom, hides controls, places the marker, then creates the RoutePlanSearch and
 * starts the biking query. The query answers asynchronously through listener, whose biking
 * callback draws the first returned route. The MapView's onResume, onPause and onDestroy are
 * forwarded from the matching activity callbacks, and onDestroy also releases mSearch.
 */
package com.dradelio.hjrider.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.baidu.overlayutil.BikingRouteOverlay;

/**
 * 单独的大地图界面
 */

public class MapActivity extends Activity {

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Created in initMap after the marker is placed and released in onDestroy; its results arrive
     * in listener.
     */
    RoutePlanSearch mSearch;
    private RelativeLayout closed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map);
        initMap();
    }

    private void initMap() {
        mapView = findViewById(R.id.mapView);
        // The close view only shows a short toast here; it does not finish the activity.
        findViewById(R.id.closed).setOnClickListener(view -> ToastUtils.showShort("测试测试测试测试"));
        baiduMap = mapView.getMap();
        //地图缩放级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        // 隐藏缩放控件
        mapView.showZoomControls(false);

        // 隐藏logo
        View child = mapView.getChildAt(1);
        // Child index 1 is taken as the SDK logo view; it is hidden only when that child is an
        // ImageView or ZoomControls, so a different child layout leaves it visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 设置比例尺是否显示
        mapView.showScaleControl(false);

        //在固定坐标处添加标识
        setBaiduMapMark(39.9501442, 119.5781737);

        mSearch = RoutePlanSearch.newInstance();
        // The listener is registered before start() sends the query, so the biking result has a
        // receiver.
        mSearch.setOnGetRoutePlanResultListener(listener);
        start();
    }

    private void start() {
        // Both route ends are fixed coordinates and are not tied to any order or to the marker
        // placed in initMap.
        PlanNode stNode = PlanNode.withLocation(new LatLng(39.9287163, 119.6083167));
        PlanNode enNode = PlanNode.withLocation(new LatLng(39.9305156, 119.6181597));
        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(stNode)
                .to(enNode)
                .ridingType(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Feeds a my-location record with a fixed 110 m accuracy and a 100 degree heading, animates
     * the map center to the same point, and adds an R.mipmap.mark marker there. The zoom level set
     * in initMap is kept, because newLatLng changes only the center.
     */
    private void setBaiduMapMark(double latitude, double longitude) {
        // MyLocationData.Builder定位数据建造器,设置定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(110f)// 设置定位数据的精度信息，单位：米
                .direction(100f)// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(latitude)
                .longitude(longitude)
                .build();
        // 设置定位数据
        baiduMap.setMyLocationData(locationData);


        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(update);
        //定位图标 上镜
        BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.mipmap.mark);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(marker);
        baiduMap.addOverlay(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // mSearch is non-null here because onCreate always calls initMap, which creates it.
        mSearch.destroy();
    }

    /**
     * 百度地图规划监听
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            // A null or empty route list draws nothing and shows no message; when several route
            // lines come back, only the first is drawn.
            if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                BikingRouteOverlay mBikingRouteOverlay = new BikingRouteOverlay(baiduMap);
                if (result.getRouteLines().size() > 0) {
                    mBikingRouteOverlay.setData(result.getRouteLines().get(0));
                    mBikingRouteOverlay.addToMap();
                }
            }
        }
    };
}
