/*
 * Initializes the app process: the map, push, crash-report and logging SDKs are set up here only
 * when an earlier launch has already stored a value under "isFirstStart". On a first launch
 * WelcomeActivity runs the same setup after the user agrees. Fresco is initialized on every start,
 * and MultiDex is installed in attachBaseContext, before onCreate runs. A static application
 * Context is kept for code that has none of its own, and one WindowManager.LayoutParams instance
 * is returned to any caller of getMywmParams.
 */
package com.dradelio.hjrider;

import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.tencent.bugly.Bugly;

import me.goldze.mvvmhabit.base.BaseApplication;

public class MyApplication extends BaseApplication {
    /**
     * Assigned in onCreate, so getAppContext returns null if it is called earlier in process
     * startup.
     */
    private static Context mAppContext;
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        GlobalVariable.isApplyOverWindowPermision = true;

        // WelcomeActivity stores "No" only after the user consents, so a non-empty value means
        // consent was already given. Consent is declared through setAgreePrivacy and setAuth
        // before JPushInterface.init and SDKInitializer.initialize run.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("isFirstStart"))) {
            SDKInitializer.setAgreePrivacy(this, true);
            JPushInterface.setDebugMode(true);
            JCollectionAuth.setAuth(this, true);
            JCollectionAuth.enableAutoWakeup(this, false);
            JPushInterface.init(this);
            SDKInitializer.initialize(this);
            SDKInitializer.setCoordType(CoordType.BD09LL);

            //Bugly
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            //日志
            LogUtils.getConfig().setDir(Environment.getExternalStorageDirectory() + "/haoji_rider/logs/").setSaveDays(10);
            //崩溃处理
            CrashUtils.init(Environment.getExternalStorageDirectory() + "/haoji_rider/crash/");


        }
        // Outside the consent check, so images can load even before the user has agreed.
        Fresco.initialize(this);

    }


    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because classes in secondary dex files must be loadable before onCreate
        // and the SDK setup touch them.
        MultiDex.install(this);
        //分包

    }
    public WindowManager.LayoutParams getMywmParams(){
        return wmParams;
    }
}
