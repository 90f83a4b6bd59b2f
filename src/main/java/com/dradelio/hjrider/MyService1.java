/*
 * Runs in the background and keeps one location client alive for as long as the service exists.
 * GPSSuccess receives each fix and writes it into GlobalVariable fields. A repeating timer posts
 * message 20001 to the handler, which posts a refresh event and then uploads whatever coordinates
 * were stored last. An upload is sent only when HomeActivity.isGpsUp is true, workType is "1", a
 * login token exists and at least 5000 ms have passed since the last accepted response. The
 * server's reply comes back through onResponse, which resets that throttle.
 */
package com.dradelio.hjrider;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.untils.LLUtils;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.gps.LocationUtil;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;

import dev.xesam.android.toolbox.timer.CountTimer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background service. It keeps one location client running and, on every timer tick while
 * workType is "1", uploads the rider's position.
 */
public class MyService1 extends Service implements LocationUtil.LocationCallback, NewsPagerProtocol.Callback {


    /**
     * Holds 0 until the first response whose resultCode is not "01". Because of that, the first
     * upload is never throttled.
     */
    private long updataTime;//上一次更新位置的时间
    /**
     * Taken from the start intent and may become null. The value "GPSRefresh" makes the next fix
     * that carries an address post one extra refresh event, after which the field is cleared.
     */
    String service_type = "";

    //执行定时更新
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On each tick the client is created if needed, and listeners are told the shared
                // location fields may have changed. That event is posted even when the upload is
                // then skipped.
                case 20001:
                    setGPS();
                    EventBus.getDefault().post(new EventData().setType("refreshGPS_Service"));
                    if (!HomeActivity.isGpsUp) {
                        return;
                    }
                    if (GlobalVariable.workType.equals("1")) {
                        upRiderLoc(GlobalVariable.latitudeX, GlobalVariable.longitudeY);
                    }

                    break;
            }
        }
    };

    private LocationClient locationClient;

    // One client for the service's life: it re-locates every scan span by itself.
    private void setGPS() {
        if (locationClient == null) {
            // This service is passed as the callback, so fixes arrive in GPSSuccess and GPSFail.
            locationClient = LocationUtil.initLocationOption(this, 5000);
        }
    }


    /**
     * 15 * 1000 = 15000 ms is passed to CountTimer. onTick only forwards message 20001 to
     * handler, where the work runs.
     */
    CountTimer countTimer = new CountTimer(15 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = new Message();
            message.what = 20001;
            // Sending through handler moves the work onto the thread that created the service,
            // because Handler() binds to that thread's Looper.
            handler.sendMessage(message);
        }

        @Override
        public void onPause(long millisInFuture) {

        }

        @Override
        public void onResume(long millisInFuture) {

        }

        @Override
        public void onCancel(long millisInFuture) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Stopping both parts means no tick or location callback runs after the service is gone.
        // The client is still null if onStartCommand never ran.
        countTimer.cancel();
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service, so service_type keeps its
        // earlier value in that case.
        if (intent != null) {
            service_type = intent.getStringExtra("service_type");
        }
        setGPS();

        // start is called only when getState() returns 0. A repeated start command therefore does
        // not restart a timer whose state is already different.
        if (countTimer.getState() == 0) {
            countTimer.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void GPSSuccess(BDLocation location) {

        String addrStr = location.getAddrStr();
        // Every occurrence of "中国" is removed from the address. When the address is empty, curAdr
        // keeps its old value, but the coordinates and region fields below are still overwritten.
        if (!StringUtils.isEmpty(addrStr)) {
            if (addrStr.contains("中国")) {
                GlobalVariable.curAdr = addrStr.replace("中国", "");
            } else {
                GlobalVariable.curAdr = addrStr;
            }
        }
        GlobalVariable.longitudeY = location.getLongitude();
        GlobalVariable.latitudeX = location.getLatitude();

        GlobalVariable.curProvince = location.getProvince();
        GlobalVariable.curCity = location.getCity();
        GlobalVariable.curArea = location.getDistrict();
        GlobalVariable.curAreaCode = location.getAdCode();

        // This fires once: only for a fix that has an address, and only after a start with
        // "GPSRefresh", because service_type is then cleared.
        if (!StringUtils.isEmpty(addrStr) && !StringUtils.isEmpty(service_type) && service_type.equals("GPSRefresh")) {
            EventBus.getDefault().post(new EventData().setType("refreshGPS_Service"));
            service_type = "";
        }

    }


    @Override
    public void GPSFail(BDLocation location) {

    }

    //上传骑手位置，5秒内不重复上传
    private void upRiderLoc(double latitude, double longtude) {
        if (!GlobalVariable.workType.equals("1")) {
            return;
        }
        // Worked example: last accepted at 100000 ms and now at 103000 gives 3000 < 5000, so
        // nothing is sent; at 105000 the difference is 5000 and the upload goes out.
        Long nowTime = TimeUtils.getNowMills();
        Long result = nowTime - updataTime;
        if (result < 5000) {
            return;
        }
        // No token in the "loginInfo" store means no request is made.
        SPUtils spUtils = SPUtils.getInstance("loginInfo");
        String token = spUtils.getString("token");
        if (StringUtils.isEmpty(token)) {
            return;
        }
        Log.e("SDSDSDSDSD", "latitude: " + latitude + "=====longitude: " + longtude);

        // The signing input and the request body are built separately from the same token and the
        // coordinates formatted by LLUtils.get6LL. api_secret comes from api_key, that input and
        // the current date, and it travels inside the body.
        String input = InputToJson.upRiderLoc(
                token,
                LLUtils.get6LL(String.valueOf(latitude)),
                LLUtils.get6LL(String.valueOf(longtude))
        );
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, ToJson.getDate());
        // The reply returns through onResponse with this same path, which that method uses to
        // dispatch.
        NewsPagerProtocol.loadData(
                this,
                "/appIRidr/goLoc.do",
                GetJson.upRiderLoc(
                        token,
                        LLUtils.get6LL(String.valueOf(latitude)),
                        LLUtils.get6LL(String.valueOf(longtude)),
                        api_secret
                ),
                token,
                this

        );

    }

    @Override
    public void onError(Call call, Exception e, int i, String path) {

    }

    @Override
    public void onResponse(String response, int i, String path) {
        switch (path) {
            case "/appIRidr/goLoc.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("resultCode");
                    // Code "01" leaves updataTime unchanged, so the next tick may upload again
                    // right away. Any other code starts a new 5000 ms window. JSON that cannot be
                    // parsed also leaves the time unchanged.
                    if (code.equals("01")) {
                        return;
                    }
                    updataTime = TimeUtils.getNowMills();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
