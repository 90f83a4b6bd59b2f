// Stand-in for the Baidu location SDK (BDLocation), written for this app. Made by LocationClient
// from the stand-in position; see LocationClient.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    /** A fix was found. */
    public static final int TypeGpsLocation = 61;
    /** Fixes the SDK makes from its cache, offline data or the network; the stand-in makes none. */
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be made (no position available); the stand-in's default answer. */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;
    private final List<Poi> poiList;

    BDLocation(int locType, double latitude, double longitude, String addrStr, String province,
               String city, String district, String adCode, List<Poi> poiList) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.poiList = poiList;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
