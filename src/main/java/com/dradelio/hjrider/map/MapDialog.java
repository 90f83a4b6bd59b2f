/*
 * Pops up a centered map for one order, showing the rider's current position from GlobalVariable
 * and a planned route from startL to endL. onCreate configures the MapView, places the position
 * marker and calls getLineMap. getLineMap shows a loading popup, arranges for the view to fit all
 * three points once the map loads, and sends either a driving or a biking query depending on the
 * straight-line distance. The shared listener closes the loading popup, then either draws the
 * first route line or reports failure and closes the dialog. onDismiss releases the search and the
 * MapView.
 */
package com.dradelio.hjrider.map;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.baidu.overlayutil.BikingRouteOverlay;
import com.dradelio.hjrider.baidu.overlayutil.DrivingRouteOverlay;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.view.LoadingView;

/**
 * 单个订单的地图
 */

public class MapDialog extends CenterPopupView {

    private MapView mapView;
    private Activity context;
    private BaiduMap baiduMap;
    RoutePlanSearch mSearch;
    private LatLng startL;
    private LatLng endL;
    private LatLng curL;
    /**
     * Returned by getImplLayoutId, so it is used as a layout resource; that layout must contain
     * R.id.mapView and R.id.closed, which onCreate looks up.
     */
    private int themeResId;
    /**
     * Created on the first getLineMap call and reused afterwards; each route callback dismisses
     * it.
     */
    private BasePopupView loadingPopupView;

    /**
     * Only the two route ends are passed in; the current position is read from GlobalVariable
     * later, in onCreate.
     */
    public MapDialog(Activity context, int themeResId, LatLng startL, LatLng endL) {
        super(context);
        this.context = context;
        this.startL = startL;
        this.endL = endL;
        this.themeResId = themeResId;
    }

    @Override
    protected int getImplLayoutId() {
        return themeResId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mapView = (MapView) findViewById(R.id.mapView);
        findViewById(R.id.closed).setOnClickListener(view -> dismiss());
        baiduMap = mapView.getMap();
        //地图缩放级别
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        // 隐藏缩放控件
        mapView.showZoomControls(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);   //启用/禁用旋转手势,禁用后，地图平面将无法通过手势进行旋转
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);  //禁用俯视手势


        // 隐藏logo
        View child = mapView.getChildAt(1);
        if (null != child && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 设置比例尺是否显示
        mapView.showScaleControl(false);

        mSearch = RoutePlanSearch.newInstance();
        // The listener is registered before getLineMap sends a query, so the answer has somewhere
        // to go.
        mSearch.setOnGetRoutePlanResultListener(listener);

        // Read once at creation; later changes to those GlobalVariable values move neither the
        // marker nor the fitted bounds.
        curL = new LatLng(GlobalVariable.latitudeX, GlobalVariable.longitudeY);
        setBaiduMapMark(curL);
        getLineMap();
    }

    //规划起点到终点的路线
    private void getLineMap() {
        //添加加载控件
        if (loadingPopupView == null) {
            // The first call stores the popup returned by LoadingView.loading; later calls show()
            // that same instance again.
            loadingPopupView = LoadingView.loading(context);
        } else {
            loadingPopupView.show();
        }

        PlanNode stNode = PlanNode.withLocation(startL);
        PlanNode enNode = PlanNode.withLocation(endL);

        //动态修改地图的范围
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startL);
        builder.include(endL);
        builder.include(curL);

        // The fit waits for the map-loaded callback; builder already holds startL, endL and curL,
        // and build() runs only inside the callback.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                baiduMap.animateMapStatus(mapStatusUpdate);
                //在已有的级别上减少对应的级别
                MapStatusUpdate update = MapStatusUpdateFactory.zoomBy(-0.8f);
                // Zooming out after the fit leaves a margin around the three points; for example,
                // a fit that lands on level 15.0 ends at 14.2.
                baiduMap.animateMapStatus(update);
            }
        });

        Double distance = DistanceUtil.getDistance(startL, endL);
        // The comparison is strict, so a distance exactly equal to DISTANCE_LIMIT still plans a
        // biking route.
        if (distance > GlobalVariable.DISTANCE_LIMIT) {//路径太长，自动切换为驾驶路线
            ToastUtils.showLong("距离较远,已自动为您切换驾车路线规划");
            // Each getLineMap call sends exactly one query, and its answer goes to the matching
            // callback in listener.
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        } else {
            mSearch.bikingSearch((new BikingRoutePlanOption())
                    .from(stNode)
                    .to(enNode)
                    .ridingType(1));
        }
    }

    /**
     * Adds the mark2 marker at the given point; the parameter shadows the field of the same name.
     */
    private void setBaiduMapMark(LatLng curL) {
        //定位图标 上镜
        BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.mipmap.mark2);
        MarkerOptions option = new MarkerOptions().position(curL).icon(marker);
        baiduMap.addOverlay(option);
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        // Both fields stay null if onCreate never ran, so the checks keep cleanup from throwing in
        // that case.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getMaxHeight() {
        // The height is capped at 45% of the screen and truncated by the cast; on a 2000 px tall
        // screen the cap is 900 px.
        return (int) (ScreenUtils.getScreenHeight() * .45f);
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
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
            // The loading popup is closed before the result is examined, so it goes away on both
            // success and failure.
            if (loadingPopupView != null) {
                loadingPopupView.dismiss();
            }

            DrivingRouteOverlay mBikingRouteOverlay = new DrivingRouteOverlay(baiduMap);
            // With no route lines, a toast is shown and the whole dialog is dismissed instead of
            // showing an empty map.
            if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                mBikingRouteOverlay.setData(result.getRouteLines().get(0));
                mBikingRouteOverlay.addToMap();
            } else {
                ToastUtils.showShort("未找到规划路线");
                dismiss();
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (loadingPopupView != null) {
                loadingPopupView.dismiss();
            }

            // Handled the same way as the driving result: only the first route line is drawn, or a
            // toast is shown and the dialog closes.
            if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                BikingRouteOverlay mBikingRouteOverlay = new BikingRouteOverlay(baiduMap);
                if (result.getRouteLines().size() > 0) {
                    mBikingRouteOverlay.setData(result.getRouteLines().get(0));
                    mBikingRouteOverlay.addToMap();
                }
            } else {
                ToastUtils.showShort("未找到规划路线");
                dismiss();
            }
        }
    };

}
