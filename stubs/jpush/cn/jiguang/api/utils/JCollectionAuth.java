// Stand-in for JCore (JCollectionAuth), written for this app. Only records the consent flags.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static volatile boolean auth;
    private static volatile boolean autoWakeup = true;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }
}
