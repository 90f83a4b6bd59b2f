/*
 * Extends ResultBean with DataBean as its type argument, so Gson fills DataBean's private fields
 * from the reply's data part by reflection. Each value is then read back only through the getters.
 * With no setters or constructor, the fields hold exactly what was parsed, or null for any key the
 * reply lacks.
 */
package com.dradelio.hjrider.wallet;

import com.dradelio.hjrider.untils.net.ResultBean;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a WeChat Pay order reply: the fields of the pay request.
 */
public class WechatDataBean extends ResultBean<WechatDataBean.DataBean> {
    /**
     * "package" is a Java keyword, hence packageX.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Without this annotation Gson would look for a "packageX" key, find none and leave the
         * field null.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
