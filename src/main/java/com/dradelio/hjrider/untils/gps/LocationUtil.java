/*
 * Creates and starts a Baidu LocationClient and routes its results to a caller's callback.
 * initLocationOption builds a new client on each call and registers a MyLocationListener wrapping
 * the callback. It configures high-accuracy results with address, description and nearby POI data,
 * then starts the client and returns it. The listener uses isLocated to send each result either to
 * GPSSuccess or to GPSFail.
 */
package com.dradelio.hjrider.untils.gps;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradelio.hjrider.MyApplication;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;

/**
 * 定位工具
 */
public class LocationUtil {

    public static LocationClient initLocationOption(LocationUtil.LocationCallback callback, int scanSpan) {
        LocationClient.setAgreePrivacy(true);
        LocationClient mLocationClient;
        // The constructor declares a checked exception; wrapping it in RuntimeException lets
        // callers call this method without a try block, but a failure still propagates to them.
        try {
            mLocationClient = new LocationClient(MyApplication.getAppContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        LocationClientOption option = new LocationClientOption();

        // The listener is registered before start() so results produced once the client starts
        // reach the callback.
        mLocationClient.registerLocationListener(new MyLocationListener(callback));
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置坐标系
        option.setCoorType(GlobalVariable.COORDINATE_TYPE);

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(scanSpan);

        option.setNeedNewVersionRgc(true); //识别街道和商户,将BDLocation对象格式化为用户易于理解的文本形式
        option.setIsNeedAddress(true); // 可选，设置是否需要当前位置的地址信息，默认不需要地址，如果设置为true，BDLocation对象才会包含地址信息
        option.setIsNeedLocationDescribe(true); // 可选，设置是否需要获取当前位置的语义化位置描述信息，默认不需要位置描述信息，如果设置为true，BDLocation对象才会包含位置描述信息
        option.setNeedDeviceDirect(false); //可选，是否需要设备方向结果，默认为否。
        option.setLocationNotify(true); //可选，设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false。
        option.setIgnoreKillProcess(true);  //可选，设置是否在stop的时候杀死定位进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationDescribe(true); //可选，是否需要地址描述。默认不需要
        option.setIsNeedLocationPoiList(true);  //可选，是否需要周边POI信息，默认为不需要，即参数为false

        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        option.setIsNeedAltitude(false);
        option.setOpenAutoNotifyMode();
        // This call with explicit arguments follows the no-argument one; its first argument, 15 *
        // 1000, equals 15000 ms, and the other two are 1 and 1.
        option.setOpenAutoNotifyMode(15 * 1000, 1, 1);
        mLocationClient.setLocOption(option);
        // The client is already running when returned; the caller owns it and is the one to stop
        // it.
        mLocationClient.start();
        return mLocationClient;
    }

    public interface LocationCallback {

        void GPSSuccess(BDLocation location);

        void GPSFail(BDLocation location);
    }

    public static class MyLocationListener extends BDAbstractLocationListener {

        /**
         * The callback is used without a null check, so a null callback makes onReceiveLocation
         * throw.
         */
        LocationUtil.LocationCallback callback;

        public MyLocationListener(LocationUtil.LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null result, or one whose type is not a located fix, counts as failure and goes to
            // GPSFail (which may receive null). Only located results go to GPSSuccess.
            if (bdLocation == null || !isLocated(bdLocation.getLocType())) {
                // 定位失败
                callback.GPSFail(bdLocation);
            } else {
                // 获取成功
                callback.GPSSuccess(bdLocation);
            }
        }
    }

    /** Whether the SDK's result type is a located fix (GPS, network, offline data or cache). */
    public static boolean isLocated(int locType) {
        return locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeNetWorkLocation
                || locType == BDLocation.TypeOffLineLocation
                || locType == BDLocation.TypeCacheLocation;
    }

}
