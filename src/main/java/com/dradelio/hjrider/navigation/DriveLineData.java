/*
 * Mutable holder for a route's start and end points, each a latitude and longitude pair plus a
 * name and a description, filled through setters before a map app is launched. Until set, the
 * doubles are 0.0 and the strings null, so an unset point reads as latitude 0, longitude 0.
 */
package com.dradelio.hjrider.navigation;

/**
 * Start and end of a route to hand to a map app: Baidu (bd09ll) coordinates plus names.
 */
public class DriveLineData {
    /**
     * Latitude and longitude are kept as separate doubles; nothing here converts coordinate
     * systems, so callers store values that are already bd09ll.
     */
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    private String startName;
    private String startDesc;
    private String endName;
    private String endDesc;

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartDesc() {
        return startDesc;
    }

    public void setStartDesc(String startDesc) {
        this.startDesc = startDesc;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public void setEndDesc(String endDesc) {
        this.endDesc = endDesc;
    }
}
