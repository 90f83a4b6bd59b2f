// Stand-in for the Baidu map SDK (SDKInitializer), written for this app. Nothing native: it only
// records the consent, the init and the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean agreePrivacy;
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean isAgree) {
        agreePrivacy = isAgree;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The consent last recorded (read by tests). */
    public static boolean getRecordedAgreePrivacy() {
        return agreePrivacy;
    }
}
