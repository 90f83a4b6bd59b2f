/*
 * Process-wide mutable statics shared across the app: the current location, event and dialog
 * codes, payment result codes, raw voice resource ids, input-check regular expressions and map
 * coordinate settings.
 */
package com.dradelio.hjrider.untils.globalv;

import com.dradelio.hjrider.R;

public class GlobalVariable {
    /**
     * Most codes here are non-final, so any class can reassign them at run time; only the final
     * ones are compile-time constants.
     */
    public static int EVENT_SCREAMSUCESS_CODE_300 = 300;//自动派单成功
    /**
     * The location strings start empty and the coordinates start at 0, so code that reads them
     * before any location update sees these defaults.
     */
    public static String curProvince = "";//省
    public static String curCity = "";//市
    public static String curArea = "";//县
    public static String curAreaCode = "";//区代码--电子围栏格式用到
    public static String curAdr = "";//老版地址
    public static String workType = "";
    /**
     * The names read Y for longitude and X for latitude, so keep that pairing when assigning them.
     */
    public static double longitudeY = 0;//百度地图工具返回的点Y
    public static double latitudeX = 0;//百度地图工具返回的点X;
    public static boolean isApplyOverWindowPermision = true;//是否申请悬浮窗权限
    public static final int WECHAT_PAY_SUCCESS = 8888;//微信支付成功
    public static final int WECHAT_PAY_FAILD = 7777;//微信支付失败
    public static  String WECHAT_APP_ID = "";// 微信APPID
    public static int DIALOG_TYPECODE_1003 = 1003;//前往预约
    public static int DIALOG_TYPECODE_1009 = 1009;//前往服务
    public static int DIALOG_TYPECODE_1010 = 1010;//送达
    public static int DIALOG_TYPECODE_2013 = 2013;//强制结算。输入实价
    public static int DIALOG_TYPECODE_2015 = 2015;//预结算(预收费)
    public static final int DIALOG_TYPECODE_3016 = 3016;//预交费 通用布局
    public static int DIALOG_TYPECODE_1001 = 1001;//新单提醒，倒计时接单
    public static int DIALOG_TYPECODE_1002 = 1002;//抢单成功，去预约
    public static int DIALOG_TYPECODE_1004 = 1004;//抢单失败
    public static int DIALOG_TYPECODE_1005 = 1005;//6.取消订单
    public static int DIALOG_TYPECODE_1006 = 1006;//平台超时取消
    public static int DIALOG_TYPECODE_1007 = 1007;//平台超时指派
    public static int DIALOG_TYPECODE_1008 = 1008;//多人抢单 提示 取消 前往
    public static int DIALOG_TYPECODE_2011 = 2011;//图片选择相机
    public static int DIALOG_TYPECODE_2012 = 2012;//语音播报+相机  扬声器+闪光灯
    public static int DIALOG_TYPECODE_2014 = 2014;//结算
    public static int DIALOG_TYPECODE_2016 = 2016;//拍照发布服务记录

    public static final int EVENT_HAVEJOINTEAM_CODE_301 = 301;//已有入队

    public static int SUCCESSCODE = 11001; //网络请求成功
    /**
     * Each VOICE_ value is an id from the R.raw resources, not a sound or a file path.
     */
    public static int VOICE_01 = R.raw.voice01_qdcg;//签到成功
    public static int VOICE_02 = R.raw.voice02_xinzhipaidan;//您有新的派单，请及时处理
    public static int VOICE_03 = R.raw.voice03_beituihui;//很遗憾，您已被退回派单池，请早点返回搜寻中
    public static int VOICE_04 = R.raw.voice04_chexiao;//订单已撤销，可以继续搜寻新订单啦
    public static int VOICE_05 = R.raw.voice05_zhuanpai;//您有转派订单，请及时处理
    public static int VOICE_06 = R.raw.voice06_qucanchaoshi;//亲，取餐超时啦，加把劲
    public static int VOICE_07 = R.raw.voice07_songdachaoshi;//亲，送达超时啦，加把劲
    public static int VOICE_08 = R.raw.voice08_qunyouxindingdan;//群里有人求带，快去抢单吧！
    public static int VOICE_09 = R.raw.voice09_shoudanchenggong;//已受单成功，快马加鞭去取餐吧
    public static int VOICE_10 = R.raw.voice10_auto_scream;//已自动抢单成功，快去官方群取餐吧
    /**
     * The pattern is anchored with {0,}, so an empty string matches. Any character outside the
     * class, such as a space, makes the whole input fail.
     */
    public static String ZHENGZE_Input = "^[\\u4e00-\\u9fa5，,。？！：；·_\u2026.?!:;、\\-\u2026\u2026=\\/()\\\\“”〝〞《》a-zA-Z0-9]{0,}$";
    public static String ZHENGZE_Han = "^[\\u4e00-\\u9fa5]{0,}$";
    public static String ZHENGZE_HanOrDou = "^[\\u4e00-\\u9fa5，,]{0,}$";
    public static String ZHENGZE_HanOrNum = "^[\\u4e00-\\u9fa50-9]{0,}$";
    public static String BOND = "300"; //保证金缓存标识
    /**
     * The default coordinate type is bd09ll; COORDINATE_TYPE_GCJ02 holds the other supported
     * value.
     */
    public static String COORDINATE_TYPE = "bd09ll"; //坐标类型 bd09ll  gcj02
    public static String COORDINATE_TYPE_GCJ02 = "gcj02"; //坐标类型 bd09ll  gcj02
    /**
     * According to its comment, a new map query runs only when the value compared against this
     * limit exceeds 50000.
     */
    public static int DISTANCE_LIMIT = 50000;//两次地图上报间隔  大于该值才进入查询
    /**
     * Starts true and is meant to be cleared after the first location fix has been used for login.
     */
    public static boolean isFirstLocToLogin = true;//首次定位用于登录
    public static String kefuPhone = "123456";
    public static String PHONE_JIAMENG="123456";
}
