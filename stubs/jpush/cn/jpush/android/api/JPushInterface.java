// Stand-in for JPush (JPushInterface), written for this app. There is no push service: init
// and debug mode are recorded; setAlias records the alias and answers
// gotResult(0, alias, null) on the main looper. Tests read the alias through the plain static
// getter getRecordedAlias(). A push is the broadcast JPush would send to the app's receiver
// (jpush.MyReceiver), which a test sends itself.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Push is never stopped in the stand-in, so there is nothing to resume. */
    public static void resumePush(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }

    /** The alias last set, or null. */
    public static String getRecordedAlias() {
        return alias;
    }
}
