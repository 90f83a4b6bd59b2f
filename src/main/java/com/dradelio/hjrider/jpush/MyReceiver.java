/*
 * Handles JPush SDK broadcasts by matching the intent action against JPush's action strings. The
 * registration ID goes into a static field, a custom message is handed to analysisJson, and the
 * other actions are only logged. analysisJson drops the message when no login token is saved.
 * Otherwise it parses the JSON payload and turns its "type" code into EventBus posts, saved
 * preferences and sounds, then may call showNotice. showNotice posts a silent system notification
 * unless the "setting_push" preference is set. The static fields regId and badgeCount are shared
 * by every receiver instance the system creates.
 */
package com.dradelio.hjrider.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.view.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";
    /**
     * Static so it outlives the receiver instance, which the system creates per broadcast; it
     * stays null until a registration broadcast arrives.
     */
    public static String regId;
    /**
     * Not final; showNotice resets it to the same value before every use.
     */
    private String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    private static final int PUSH_NOTIFICATION_ID = (0x001);
    /**
     * Incremented once per notification that showNotice actually posts; processCustomMessage
     * lowers it for type "1".
     */
    public static int badgeCount = 0;//在桌面显示的数量

    private static Ringtone mRingtone;

    /**
     * Only the custom-message branch does work beyond logging; the registration branch just
     * records the ID.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // The IntentFilter that method builds is a local and is never registered, so this call
        // does not change which broadcasts arrive.
        registerBoradcastReceiver();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // Kept in the static regId so other code can read the device's push registration ID.
            regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Only the raw message text is passed on; analysisJson does all of the JSON parsing.
            if (bundle != null) {
                analysisJson(context, bundle.getString("cn.jpush.android.MESSAGE"));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String idStr = bundle.getString("cn.jpush.android.EXTRA");
            Log.i("接收到的idStr=====", String.valueOf(idStr));
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Runs the whole custom-message pipeline: login check, parse, react to the type code, then an
     * optional notification.
     */
    private void analysisJson(Context context, String data) {
        // The token lives in the "loginInfo" preferences; when it is missing or empty the message
        // is ignored entirely, with no sound and no notification.
        if (StringUtils.isEmpty(SPUtils.getInstance("loginInfo").getString("token"))) {
            return;//未登录则跳转出
        }
        JSONObject jsonObject;
        try {
            // Text that is not valid JSON throws JSONException, caught below, so nothing after
            // this line runs, including the notification.
            jsonObject = new JSONObject(data);
            // optString returns "" for a missing key, so an untyped message falls to the default
            // case instead of throwing in the switch.
            String type = jsonObject.optString("type");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String orderId = jsonObject.optString("cmf1");//订单id
            // optBoolean yields false when the key is absent, so an unflagged message shows no
            // notification and plays no sound.
            boolean noticeFlag = jsonObject.optBoolean("noticeFlag");//是否通过推送通知显示
            boolean soundFlag = jsonObject.optBoolean("soundFlag");//是否播放声音
            boolean mustPermission = jsonObject.optBoolean("mustPermission");//是否弹窗顶替同意协议
            // Only a true value is written; a later message with false never clears a stored true.
            if (mustPermission) {//是否弹窗顶替同意协议
                SPUtils.getInstance().put("mustPermission", mustPermission);
            }
            // Each case posts a refresh signal (a plain string or an EventData) for subscribers
            // elsewhere and plays its sound only when soundFlag is set. For example, type "3" with
            // soundFlag true posts "scrambleRefresh" and then plays VOICE_01.
            switch (type) {
                case "1":
                    EventBus.getDefault().post("refreshOrderTitle");
                    if (soundFlag)
                        VoiceUtils.playNewOrderSound(context, GlobalVariable.VOICE_08);//8新订单
                    break;
                case "2"://超额加班
                    // Stores the content text unchanged, unlike processCustomMessage, which stores
                    // a JSON array under the same key.
                    SPUtils.getInstance().put("normalWorkinfo", content);
                    break;
                case "3"://抢单成功
                    EventBus.getDefault().post("scrambleRefresh");
                    if (soundFlag) VoiceUtils.playSound(context, GlobalVariable.VOICE_01);//1抢单声音
                    break;
                case "4"://预约单成功
                    EventBus.getDefault().post(new EventData().setType("refresh"));
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_02);//2派单成功声音
                    break;
                case "5"://被取消
                    if (soundFlag) VoiceUtils.playSound(context, GlobalVariable.VOICE_09);
                    break;
                case "25"://自抢单成功
                    EventBus.getDefault().post(new EventData().setType("autoscrambleRefresh"));
                    if (soundFlag) VoiceUtils.playAutoOrderSound(context, GlobalVariable.VOICE_10);
                    break;
                // Types 15 and 16 fall through and share the same sound.
                case "15"://团队欠费余额不足
                case "16"://个人用户欠费余额不足
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_03);//3欠费无法接单声音
                    break;
                // Types 17 and 19 only play VOICE_02, the same sound as type 4, and post no event.
                case "17":
                case "19":
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_02);
                    break;
                case "18"://抢单未上班
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_05);//5抢单未上班声音
                    break;
                case "21":
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_07);
                    break;
                case "20"://未抢单接单
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_06);
                    break;
                case "7":
                    EventBus.getDefault().post(new EventData().setType("refresh"));
                    if (soundFlag)
                        VoiceUtils.playSound(context, GlobalVariable.VOICE_04);
                    break;
                // Types 8 and 9 only post a refresh, with no sound.
                case "8"://派单已上班
                case "9"://抢单已上班
                    EventBus.getDefault().post(new EventData().setType("refresh"));
                    break;
                case "12":
                    // Signals through the event code rather than the type string used by the other
                    // EventData posts.
                    EventData data1 = new EventData();
                    data1.setCode(GlobalVariable.EVENT_HAVEJOINTEAM_CODE_301);
                    EventBus.getDefault().post(data1);
                    break;
                case "13"://13 自动帖条
                    EventBus.getDefault().post("joinTeamNo");
                    break;
                case "14"://14 自动帖条+密码
                    EventBus.getDefault().post("joinTeamPass");
                    break;
                default:
                    break;
            }
            // Decided after the switch, so any type, including unknown ones, can still produce a
            // notification.
            if (noticeFlag) {
                showNotice(context, title, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a high-importance but silent notification; the audible cue comes from VoiceUtils in
     * analysisJson.
     */
    private void showNotice(Context context, String title, String content) {
        // Any non-empty "setting_push" value suppresses the notification, and badgeCount is then
        // left unchanged.
        if (!(StringUtils.isEmpty(SPUtils.getInstance("rider").getString("setting_push", "")))) {
            return;
        }
        badgeCount++;
        // The ID is whole seconds, so two notices within the same second share an ID and the later
        // one replaces the earlier. For example, 1500 ms and 1999 ms both give 1.
        int idStr = (int) (System.currentTimeMillis() / 1000);
        PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  //初始化NotificationManager定义
        //8.0以上弹窗
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //Android O（8.0）及以上版本必须创建一个通知通道(NotificationChannel)，再给这个通道设置一系列属性。
            // The channel is deleted and recreated because Android does not let an app change an
            // existing channel's sound or vibration, so the silent settings below would not apply
            // otherwise.
            notificationManager.deleteNotificationChannel(PUSH_CHANNEL_ID);  //删除之前创建的通道（如果存在）
            NotificationChannel nc = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);  //定义NotificationChannel
            // A null sound makes the channel silent on Android 8.0 and later.
            nc.setSound(null, null);  //设置通道的声音
            nc.enableVibration(false);  //关闭通道的震动
            nc.setVibrationPattern(new long[]{0L});  //设置通道的震动设置
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(nc);  //动态创建通道
            }
        }
        // The channel ID is ignored below Android 8.0, where no channel was created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        // An empty intent with request code 0, so tapping the notification sends a broadcast with
        // no action or target.
        Intent intent = new Intent();

        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent
                , Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        mBuilder.setContentIntent(pIntent);
        // Without a title, the app name is used as both ticker and title.
        if (TextUtils.isEmpty(title)) {
            mBuilder.setTicker("好急骑手");
            mBuilder.setContentTitle("好急骑手");
        } else {
            mBuilder.setContentTitle(title);
        }
        mBuilder.setContentText(content);
        mBuilder.setChannelId(PUSH_CHANNEL_ID);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.jpush_notification_bigicon);
        // Sound and vibration are cleared for versions below Android 8.0, where per-notification
        // settings still apply.
        mBuilder.setSound(null);  //设置通知中的声音
        mBuilder.setVibrate(null);//设置通知中的震动
        Notification notification = null;
        notification = mBuilder.build();

        // Sets the auto-cancel bit directly on the built notification as well as through
        // setAutoCancel.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (notificationManager != null) {
            notificationManager.notify(idStr, notification);
        }
    }

    public synchronized void playSound(Context context) {
    }

    /**
     * Reads the message straight from the bundle, with its order ID under "orderId" rather than
     * the "cmf1" used by analysisJson.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String data = bundle.getString("cn.jpush.android.MESSAGE");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String orderId = jsonObject.optString("orderId");//订单id
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String type = jsonObject.optString("type");

            if (type.equals("1")) {
                EventBus.getDefault().post("scrambleRefresh");
                // Lowers the badge count for type "1" while posting the same refresh string as
                // type "3" in analysisJson.
                badgeCount--;
            } else if (type.equals("2")) {
                // Title and content are saved as a JSON array; for example, title "A" and content
                // "B" are stored as ["A","B"].
                List<String> list = new ArrayList<>();
                list.add(title);
                list.add(content);
                String str = GsonUtils.toJson(list);
                SPUtils.getInstance().put("normalWorkinfo", str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 仅构建 IntentFilter，不进行注册
     */
    public void registerBoradcastReceiver() {
        // The filter is local and is discarded when the method returns.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("push_id");
    }
}
