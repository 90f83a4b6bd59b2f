// Stand-in for JPush (JPushMessageReceiver), written for this app. Nothing is delivered through
// it; pushes reach the app's own jpush.MyReceiver as broadcasts.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
