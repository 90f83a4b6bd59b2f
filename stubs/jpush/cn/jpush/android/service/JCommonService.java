// Stand-in for JPush (JCommonService), written for this app. The real one hosts the push
// connection; the stand-in has none, so it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
