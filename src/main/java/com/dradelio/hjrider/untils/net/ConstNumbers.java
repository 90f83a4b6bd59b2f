package com.dradelio.hjrider.untils.net;

import com.blankj.utilcode.util.SPUtils;

public class ConstNumbers {

    public static class URL {
        /**
         * Backend base, no trailing "/" (paths start with "/"). The login screen's server field
         * stores the "IP" setting and sets this field; the default is the backend on this machine.
         */
        public static String IP = SPUtils.getInstance().getString("IP", "http://127.0.0.1:8080/emson");

        /** Signing key of every request (ToJson.getApiSecret). */
        public static String api_key = "<API_KEY>";

        // Agreement pages served by the backend. Built from IP when this class loads.
        public static String USER_AGREEMENT = IP + "/page/user.html";
        public static String YINSI_AGREEMENT = IP + "/page/yinsi.html";
        public static String PAY_AGREEMENT = IP + "/page/pay.html";
        public static String INSURE_AGREEMENT = IP + "/page/insure.html";
        public static String GOODS_TRAINS_AGREEMENT = IP + "/page/goods_trains.html";
        public static String HEZUO_AGREEMENT = IP + "/page/hezuo.html";
        public static String TEAM_AGREEMENT = IP + "/page/team.html";
        public static String LEADERREAD_AGREEMENT = IP + "/page/leaderread.html";

        /** Baidu-to-AMap coordinate conversion (NavMapUtils.bdToGc) and its key. */
        public static String gaode_bdToGc = IP + "/v3/assistant/coordinate/convert";
        public static String gaode_key = "<GAODE_KEY>";

        /** City lists by province (AgentActivity): "<adcode>_city.json" here, served by the backend. */
        public static String area_csv = IP + "/areas/csv/";
    }
}
