package com.dradelio.hjrider.untils.net;

import com.blankj.utilcode.util.SPUtils;

public class ConstNumbers {

    public static class URL {
        /**
         * Backend base, no trailing "/" (paths start with "/"). The login screen's server field
         * stores the "IP" setting and passes it to setIP; the default is the backend on this machine.
         */
        public static String IP;

        /** Signing key of every request (ToJson.getApiSecret). */
        public static String api_key = "<API_KEY>";

        // Agreement pages served by the backend. Built from IP by setIP.
        public static String USER_AGREEMENT;
        public static String YINSI_AGREEMENT;
        public static String PAY_AGREEMENT;
        public static String INSURE_AGREEMENT;
        public static String GOODS_TRAINS_AGREEMENT;
        public static String HEZUO_AGREEMENT;
        public static String TEAM_AGREEMENT;
        public static String LEADERREAD_AGREEMENT;

        /** Baidu-to-AMap coordinate conversion (NavMapUtils.bdToGc) and its key. */
        public static String gaode_bdToGc;
        public static String gaode_key = "<GAODE_KEY>";

        /** City lists by province (AgentActivity): "<adcode>_city.json" here, served by the backend. */
        public static String area_csv;

        static {
            setIP(SPUtils.getInstance().getString("IP", "http://127.0.0.1:8080/emson"));
        }

        /** Points IP and the addresses built from it at a backend. */
        public static void setIP(String ip) {
            IP = ip;
            USER_AGREEMENT = IP + "/page/user.html";
            YINSI_AGREEMENT = IP + "/page/yinsi.html";
            PAY_AGREEMENT = IP + "/page/pay.html";
            INSURE_AGREEMENT = IP + "/page/insure.html";
            GOODS_TRAINS_AGREEMENT = IP + "/page/goods_trains.html";
            HEZUO_AGREEMENT = IP + "/page/hezuo.html";
            TEAM_AGREEMENT = IP + "/page/team.html";
            LEADERREAD_AGREEMENT = IP + "/page/leaderread.html";
            gaode_bdToGc = IP + "/v3/assistant/coordinate/convert";
            area_csv = IP + "/areas/csv/";
        }
    }
}
