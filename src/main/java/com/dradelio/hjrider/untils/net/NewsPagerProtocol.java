/*
 * Posts a JSON body to the server and passes the outcome to a Callback. loadData checks
 * connectivity, sends the text through OkHttpUtils with an access_token header, then parses the
 * reply and calls onResponse or onError with the request path. Passing the path back lets one
 * Callback tell its requests apart. A reply whose resultCode is "07" also opens LoginPswActivity,
 * except on the location and home-page paths.
 */
package com.dradelio.hjrider.untils.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.untils.NetworkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPagerProtocol {
    public interface Callback {
        void onResponse(String response, int id, String URIAPI);
        void onError(Call call, Exception e, int id, String URIAPI);
    }
    /**
     * data is sent as the raw request body and token as the access_token header. Neither is
     * checked here.
     */
    public static void loadData( final Context context, final String URIAPI, String data, String token, final Callback callback ) {
        long startTimeMs = TimeUtils.getNowMills();
        // Location uploads skip the connectivity check and the toast. Any other path with no
        // network shows the toast and returns without calling either callback method.
        if (!URIAPI.equals("/appIRidr/goLoc.do")){
            if ( !NetworkUtil.isNetworkConnected(context)||startTimeMs - 0 < 10 ){
                long endTimeMs = TimeUtils.getNowMills();
                ToastUtils.showLong( "网络不可用，请检查网络连接" );
                return;
            }
        }
        // 请求体可能含密码和token，不写入日志
        Log.e( "NetLog", URIAPI + "onRequest" );
         // URIAPI is appended directly to ConstNumbers.URL.IP, with no separator added between
         // them.
         OkHttpUtils.postString()
                 .mediaType( MediaType.parse("application/json"))
                 .addHeader("access_token", token )
                 .url(ConstNumbers.URL.IP + URIAPI)
                 .content( data )
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int id) {
                         callback.onError(call, e, id,URIAPI);
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         Log.e( "NetLog", URIAPI + "onResponse: " + response );
                         try {
                             JSONObject jsonData = new JSONObject(response);
                             // getString throws if the body is not JSON or lacks resultCode or
                             // message. That exception is passed to onError with a null Call.
                             String resultCode = jsonData.getString( "resultCode" );
                             String message = jsonData.getString( "message" );

                             // 登录失效时跳转登录页（定位上报和首页除外）
                             if ( resultCode.equals( "07" ) ) {
                                 if (!URIAPI.equals( "/appIRidr/goLoc.do"  ) && !URIAPI.equals( "/appIRidr/homePage.do"  )) {
                                     ActivityUtils.startActivity( new Intent( context, LoginPswActivity.class ) );
                                 }
                             }
                             // onResponse runs for every reply that parses, "07" included, so the
                             // caller still gets the body after the login screen starts.
                             callback.onResponse(response, id,URIAPI);
                         } catch (JSONException e) {
                             e.printStackTrace();
                             callback.onError(null, e, id, URIAPI);
                         }
                     }
                 });


    }
}
