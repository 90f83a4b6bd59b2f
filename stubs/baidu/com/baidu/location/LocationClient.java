// Stand-in for the Baidu location SDK (LocationClient), written for this app. There is no GPS or
// location server: the position comes from one static entry point that a run or a test sets:
//   LocationClient.setStandInLocation(double latitude, double longitude, String address,
//           String province, String city, String district, String adCode)
//       every later fix is this position (address fields only with setIsNeedAddress(true); the
//       poi list, with setIsNeedLocationPoiList(true), is empty);
//   LocationClient.setStandInLocationError(int locType)
//       every later fix fails with this locType (e.g. BDLocation.TypeCriteriaException = 62):
//       latitude/longitude 4.9E-324 (Double.MIN_VALUE) and every address field null.
// Until a position is set, fixes fail with TypeCriteriaException; setStandInLocationError(62)
// restores that default. start() delivers a fix to every registered listener on the main looper,
// then again every scan span (if at least 1000 ms) until stop(). Each fix reads the entry point
// afresh, so a running client follows a position change at its next fix. Tests count the clients
// started and not yet stopped with LocationClient.getStartedCount().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    private static boolean agreePrivacy;

    private static volatile boolean hasPosition;
    private static volatile int errorLocType = BDLocation.TypeCriteriaException;
    private static volatile double standInLatitude;
    private static volatile double standInLongitude;
    private static volatile String standInAddress;
    private static volatile String standInProvince;
    private static volatile String standInCity;
    private static volatile String standInDistrict;
    private static volatile String standInAdCode;
    private static int startedCount;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(option);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** Throws unless setAgreePrivacy(true) was called first. */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("location privacy not agreed: call LocationClient.setAgreePrivacy(true) first");
        }
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public static synchronized void setStandInLocation(double latitude, double longitude, String address,
                                                       String province, String city, String district,
                                                       String adCode) {
        standInLatitude = latitude;
        standInLongitude = longitude;
        standInAddress = address;
        standInProvince = province;
        standInCity = city;
        standInDistrict = district;
        standInAdCode = adCode;
        hasPosition = true;
    }

    public static synchronized void setStandInLocationError(int locType) {
        errorLocType = locType;
        hasPosition = false;
    }

    private static synchronized BDLocation currentLocation(LocationClientOption option) {
        if (!hasPosition) {
            return new BDLocation(errorLocType, Double.MIN_VALUE, Double.MIN_VALUE,
                    null, null, null, null, null, null);
        }
        boolean address = option.isNeedAddress;
        return new BDLocation(BDLocation.TypeGpsLocation, standInLatitude, standInLongitude,
                address ? standInAddress : null,
                address ? standInProvince : null,
                address ? standInCity : null,
                address ? standInDistrict : null,
                address ? standInAdCode : null,
                option.isNeedLocationPoiList ? new ArrayList<Poi>() : null);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public static synchronized int getStartedCount() {
        return startedCount;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        synchronized (LocationClient.class) {
            startedCount++;
        }
        main.post(locate);
    }

    public void stop() {
        if (started) {
            synchronized (LocationClient.class) {
                startedCount--;
            }
        }
        started = false;
        main.removeCallbacks(locate);
    }
}
