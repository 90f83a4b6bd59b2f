/*
 * Pops up a centered map that draws every order in the scramble list as a straight line with a
 * marker. It also plans a route for one chosen order from startL to endL, alongside the rider's
 * current position. onCreate configures the MapView, marks the current position and calls
 * getRiderOrdersLocs, which sends a signed request whose reply arrives through the
 * NewsPagerProtocol.Callback methods. Both a reply and an error lead to getLineMap; the error path
 * passes null, so only the single-order route is planned. onDismiss releases the search and the
 * MapView, and it clears mSearch so that late replies are ignored.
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
import com.baidu.mapapi.map.PolylineOptions;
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
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.baidu.overlayutil.BikingRouteOverlay;
import com.dradelio.hjrider.baidu.overlayutil.DrivingRouteOverlay;
import com.dradelio.hjrider.home.order_scramble.ScOrderLocsData;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 抢单时所有订单的配送路线
 */

public class ScMapDialog extends CenterPopupView implements NewsPagerProtocol.Callback {

    private MapView mapView;
    private Activity context;
    private BaiduMap baiduMap;
    /**
     * Set to null in onDismiss; getLineMap checks it to skip all work once the dialog has closed.
     */
    RoutePlanSearch mSearch;
    private LatLng startL;
    private LatLng endL;
    private LatLng curL;
    /**
     * Returned by getImplLayoutId as a layout resource; the layout must contain R.id.mapView and
     * R.id.closed.
     */
    private int themeResId;
    /**
     * Created on the first getLineMap call and dismissed by each route callback.
     */
    private BasePopupView loadingPopupView;

    public ScMapDialog(Activity context, int themeResId, LatLng startL, LatLng endL) {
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
        mSearch.setOnGetRoutePlanResultListener(listener);

        // Read once at creation; the marker and bounds do not follow later changes to
        // GlobalVariable.
        curL = new LatLng(GlobalVariable.latitudeX, GlobalVariable.longitudeY);
        setBaiduMapMark(curL);

        // Route drawing waits for the network reply, so until then the map shows only the position
        // marker.
        getRiderOrdersLocs();
    }

    //所有订单配送路线
    private void getLineMap(ScOrderLocsData data) {
        // A reply arriving after onDismiss finds mSearch null and stops here, before touching the
        // destroyed map.
        if (mSearch == null) {
            return;
        }
        //添加加载控件
        if (loadingPopupView == null) {
            loadingPopupView = LoadingView.loading(context);
        } else {
            loadingPopupView.show();
        }

        //动态修改地图的范围
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // A null data object or an empty odList skips the per-order drawing and goes straight to
        // the single-order route.
        if (null != data && data.getData().getOdList().size() > 0) {
            for (int i = 0; i < data.getData().getOdList().size(); i++) {

                // Each coordinate string is split on a comma into latitude first and longitude
                // second, matching the LatLng constructor; for example, "39.93,119.61" gives
                // LatLng(39.93, 119.61). A value without a comma throws from the array index, and
                // non-numeric text throws from parseDouble.
                String[] startAddrXy = data.getData().getOdList().get(i).getStartAddrXy().split(",");
                String[] endAddrXy = data.getData().getOdList().get(i).getEndAddrXy().split(",");

                LatLng startPoint = new LatLng(Double.parseDouble(startAddrXy[0]), Double.parseDouble(startAddrXy[1]));
                LatLng endPoint = new LatLng(Double.parseDouble(endAddrXy[0]), Double.parseDouble(endAddrXy[1]));

                List<LatLng> points = new ArrayList<>();
                points.add(startPoint);
                points.add(endPoint);

                builder.include(startPoint);
                builder.include(endPoint);

                // Each order is drawn as one straight two-point segment of width 4, not as a
                // planned route.
                PolylineOptions overlayOptions = new PolylineOptions()
                        .width(4)  // 折线宽度
                        .color(0xAAFF0000) // 折线颜色
                        .points(points); // 点集合
                baiduMap.addOverlay(overlayOptions); // 添加地图折线

                //收货点定位图标
                BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.mipmap.map);
                // Only the end point of each order gets a marker; start points are marked by the
                // line alone.
                MarkerOptions option = new MarkerOptions().position(endPoint).icon(marker);
                baiduMap.addOverlay(option);
            }
        }

        //当前定位与单个订单图
        PlanNode stNode = PlanNode.withLocation(startL);
        // The chosen order's ends and the current position are added after the loop, so the final
        // bounds cover every drawn order plus these three points.
        PlanNode enNode = PlanNode.withLocation(endL);

        //动态修改地图的范围
        builder.include(startL);
        builder.include(endL);
        builder.include(curL);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        // Unlike MapDialog, the fit runs immediately instead of waiting for a map-loaded callback.
        baiduMap.animateMapStatus(mapStatusUpdate);
        //在已有的级别上减少对应的级别
        MapStatusUpdate update = MapStatusUpdateFactory.zoomBy(-0.8f);
        // Zooming out by 0.8 after the fit leaves a margin; for example, a fit at level 15.0 ends
        // at 14.2.
        baiduMap.animateMapStatus(update);

        Double distance = DistanceUtil.getDistance(startL, endL);
        // The comparison is strict, so a distance exactly at DISTANCE_LIMIT still plans a biking
        // route.
        if (distance > GlobalVariable.DISTANCE_LIMIT) {//路径太长，自动切换为驾驶路线
            ToastUtils.showLong("距离较远,已自动为您切换驾车路线规划");
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        } else {
            mSearch.bikingSearch((new BikingRoutePlanOption())
                    .from(stNode)
                    .to(enNode)
                    .ridingType(1));
        }
    }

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
        if (mSearch != null) {
            mSearch.destroy();
            // Clearing the field is what lets getLineMap recognize a closed dialog.
            mSearch = null;
        }
        mapView.onDestroy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getMaxHeight() {
        // The height is capped at 45% of the screen and truncated by the cast; on a 2000 px screen
        // the cap is 900 px.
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
            if (loadingPopupView != null) {
                // The loading popup is closed first, so it disappears whether or not a route was
                // found.
                loadingPopupView.dismiss();
            }

            DrivingRouteOverlay mBikingRouteOverlay = new DrivingRouteOverlay(baiduMap);
            // With no route lines, a toast is shown and the whole dialog is dismissed.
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

            // Only the first route line is drawn; a null or empty list shows a toast and closes
            // the dialog.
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

    //====================================    所有订单配送路线  =============================================

    /**
     * 订单抢单大厅地图路线查询
     */
    private void getRiderOrdersLocs() {
        // Reads the saved login token (an empty string if none) and wraps it with
        // InputToJson.getToken. It then signs it with the API key and ToJson.getDate, and combines
        // token and signature into api_sign.
        String Token = SPUtils.getInstance("loginInfo").getString("token", "");
        String baseToken = InputToJson.getToken(Token);
        String Sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, baseToken, ToJson.getDate());
        String api_sign = GetJson.getToken(Token, Sign);
        // The path doubles as the tag that onResponse switches on, so the two strings must stay
        // identical.
        NewsPagerProtocol.loadData(context, "/appIRidr/vwOding.do", api_sign, Token, this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String tag) {
        // On failure the order overlays are skipped, and only the chosen order's route is planned.
        getLineMap(null);
    }

    @Override
    public void onResponse(String response, int id, String tag) {
        // Replies carrying any other tag are ignored and draw nothing.
        switch (tag) {
            case "/appIRidr/vwOding.do":
                // The reply is parsed with Gson straight into ScOrderLocsData and handed to
                // getLineMap.
                getLineMap(GsonUtils.fromJson(response, ScOrderLocsData.class));
                break;
        }
    }
}
