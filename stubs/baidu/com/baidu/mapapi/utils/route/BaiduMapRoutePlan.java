// Stand-in for the Baidu map SDK (BaiduMapRoutePlan), written for this app. Opening a driving
// route starts an ACTION_VIEW intent with a baidumap://map/direction uri. When no installed app
// handles that uri, it throws ActivityNotFoundException (the app catches it and says opening the
// map failed).
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        Uri uri = new Uri.Builder()
                .scheme("baidumap")
                .authority("map")
                .path("direction")
                .appendQueryParameter("origin", place(para.startName, para.startPoint))
                .appendQueryParameter("destination", place(para.endName, para.endPoint))
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("src", context.getPackageName())
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("no map app installed for " + uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public static void finish(Context context) {
    }

    private static String place(String name, LatLng point) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            sb.append("name:").append(name);
        }
        if (point != null) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append("latlng:").append(point.latitude).append(',').append(point.longitude);
        }
        return sb.toString();
    }
}
