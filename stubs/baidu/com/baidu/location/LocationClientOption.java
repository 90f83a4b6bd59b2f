// Stand-in for the Baidu location SDK (LocationClientOption), written for this app. Only the scan
// span, the address flag and the poi-list flag change what the stand-in LocationClient delivers.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationPoiList;
    boolean isNeedNewVersionRgc;
    boolean isNeedLocationDescribe;
    boolean isNeedDeviceDirect;
    boolean isNeedAltitude;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = true;
    boolean openGps;
    boolean openAutoNotifyMode;
    int autoNotifyMinInterval;
    int autoNotifyMinDistance;
    int autoNotifyLocSensitivity;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /**
     * Only stored; unlike the Baidu SDK, which converts returned coordinates to this type, the
     * client here returns the set position unchanged.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Below 1000 ms the client locates once per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setNeedNewVersionRgc(boolean isNeedNewVersionRgc) {
        this.isNeedNewVersionRgc = isNeedNewVersionRgc;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean isNeedDeviceDirect) {
        this.isNeedDeviceDirect = isNeedDeviceDirect;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setOpenAutoNotifyMode() {
        openAutoNotifyMode = true;
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) {
        openAutoNotifyMode = true;
        autoNotifyMinInterval = minTimeInterval;
        autoNotifyMinDistance = minDistance;
        autoNotifyLocSensitivity = locSensitivity;
    }
}
