/*
 * Hands navigation to external map apps and converts coordinates for them. isAvilible checks
 * whether a package is installed. The three launchers each build a URI for the Gaode app, the
 * Baidu app or the Gaode web page and start it through ActivityUtils, without checking
 * installation themselves. bdToGc asks Gaode's web service to convert Baidu coordinates and
 * reports the result asynchronously through Callback. getMapLineDialog shows a MapDialog route
 * popup.
 */
package com.dradelio.hjrider.untils.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.map.MapDialog;
import com.dradelio.hjrider.untils.LLUtils;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转第三方地图导航工具
 */

public class NavMapUtils {

    /**
     * 检测手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName：应用包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Names are collected from the installed-package list and compared exactly, so a null
            // list or a name differing only in case gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    /**
     * 跳转高德地图
     *
     * @param originLat
     * @param originLon
     * @param destLat
     * @param destLon
     * @param startName
     * @param destName
     * @param distance
     */


    public static void openGaodeMapToGuide(String originLat, String originLon, String destLat, String destLon, String startName, String destName, Double distance) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String uri = "";
        // Either origin coordinate equal to zero is treated as a failed fix: a toast is shown and
        // no app is launched. For example "0.0" parses to 0 and returns here. A null or
        // non-numeric string makes parseDouble throw instead.
        if (Double.parseDouble(originLat) == 0 || Double.parseDouble(originLon) == 0) {
            ToastUtils.showShort("定位异常,请返回重试");
            return;
        }

        // Below GlobalVariable.DISTANCE_LIMIT the URI requests t=3 with rideType=elebike; at or
        // above it, it requests t=0 and a toast tells the user driving was chosen. distance is a
        // boxed Double, so null throws when unboxed here. Only the place names are URI-encoded;
        // the coordinates are inserted as given.
        if (distance < GlobalVariable.DISTANCE_LIMIT)
            uri = "amapuri://route/plan/?sid=&slat=" + originLat + "&slon=" + originLon + "&sname=" + Uri.encode(startName) + "&did=&dlat=" + destLat + "&dlon=" + destLon + "&dname=" + Uri.encode(destName) + "&dev=0&t=3&rideType=elebike&pkg=com.autonavi.minimap";
        else {
            ToastUtils.showLong("距离较远,已自动为您切换驾车路线规划");
            uri = "amapuri://route/plan/?sid=&slat=" + originLat + "&slon=" + originLon + "&sname=" + Uri.encode(startName) + "&did=&dlat=" + destLat + "&dlon=" + destLon + "&dname=" + Uri.encode(destName) + "&dev=0&t=0&pkg=com.autonavi.minimap";
        }

        intent.setData(Uri.parse(uri));
        ActivityUtils.startActivity(intent);
    }

    /**
     * 跳转百度地图路线规划
     *
     * @param originLat
     * @param originLon
     * @param destLat
     * @param destLon
     * @param region
     * @param destName
     */
    public static void openBaiduToGuide(String originLat, String originLon, String destLat, String destLon, String region, String destName) {
        Intent intent = new Intent();
        // No action is set, so the intent resolves from the baidumap URI alone. Origin and
        // destination are written as lat,lon, coord_type=bd09ll marks them as Baidu coordinates,
        // and riding mode is requested.
        intent.setData(Uri.parse("baidumap://map/direction?region="
                + region + "&origin=" + originLat + "," + originLon + "&destination=" + destLat + "," + destLon + "&coord_type=bd09ll&mode=riding&src=andr.baidu.openAPIdemo"));
        ActivityUtils.startActivity(intent);
    }

    /**
     * 跳转网页做导航
     */
    public static void openBrowserToGuide(double destLat, double destLon, String destName) {
        // Gaode's web URL takes longitude before latitude: destLat 30.5 and destLon 114.3 give
        // to=114.3,30.5,name, with car mode requested.
        String url = "http://uri.amap.com/navigation?to=" + destLon + "," + destLat + "," + destName + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0";

        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.startActivity(intent);
    }


    /**
     * 百度坐标转高德坐标，结果通过callback异步返回
     */
    public static String bdToGc(String destLat, String destLon, int type, Callback callback) {


        // execute returns before the response arrives and neither callback writes this array, so
        // the value returned at the end is the initial entry; the converted point reaches callers
        // only through Callback.
        final String[] gaodePoint = {""};
        OkHttpUtils.get()
                .url(ConstNumbers.URL.gaode_bdToGc)//接口地址
                .addParams("key", ConstNumbers.URL.gaode_key)
                .addParams("locations", LLUtils.get6LL(destLon) + "," + LLUtils.get6LL(destLat))//经度在前，最多6位小数
                .addParams("coordsys", "baidu")//转换类型 baidu，mapbar，gps，gpsmd，sogou，autonavi
                .addParams("output", "json")//返回内容类型 json,xml
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The caller's type is passed as the id instead of OkHttp's request id, so
                        // the caller can tell which conversion failed.
                        callback.onMapError(call, e, type);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing infocode, any code other than "10000", an empty locations
                            // field or unparsable JSON are reported through onMapError with a
                            // null call.
                            if (StringUtils.isEmpty(jsonObject.optString("infocode"))) {
                                callback.onMapError(null, new Exception(response), type);
                                return;
                            }
                            if (jsonObject.optString("infocode").equals("10000")) {
                                if (StringUtils.isEmpty(jsonObject.optString("locations"))) {
                                    callback.onMapError(null, new Exception(response), type);
                                    return;
                                }
                                // When infocode is "10000" and the locations field is non-empty,
                                // the raw string is handed on unparsed.
                                callback.onMapResponse(jsonObject.optString("locations"), type);
                            } else {
                                callback.onMapError(null, new Exception(response), type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onMapError(null, e, type);
                        }
                    }

                });

        return gaodePoint[0];
    }


    /**
     * The id in both methods carries the type passed to bdToGc. onMapError's call is null for
     * every failure except a network error.
     */
    public interface Callback {
        void onMapError(Call call, Exception e, int id);

        void onMapResponse(String response, int id);
    }


    /**
     * @param start 起点
     * @param ends  终点
     * @describe 获取行车路线
     */
    public static void getMapLineDialog(LatLng start, LatLng ends, Activity activitys) {

        // The popup dialog is built from the activity_map layout with both route endpoints.
        MapDialog dialog = new MapDialog(activitys, R.layout.activity_map, start, ends);

        // XPopup shows the dialog as a custom popup attached to the given activity.
        new XPopup.Builder(activitys)
                .moveUpToKeyboard(false)   //如果不加这个，弹窗会移动到软键盘上面
                .asCustom(dialog).show();
    }

}
