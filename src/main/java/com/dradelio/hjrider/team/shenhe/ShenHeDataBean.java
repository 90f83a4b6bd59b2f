/*
 * Gson model of the vwCkTm.do reply: a list of join applications waiting for review, each kept as
 * strings for the applicant's flag, image, name, phone, isWorkFull and id.
 */
package com.dradelio.hjrider.team.shenhe;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the vwCkTm.do reply: join applications waiting for review.
 */
public class ShenHeDataBean extends ResultBean<ShenHeDataBean.DataBean> {
    /**
     * list is null when the reply has none, so readers must check it before use.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * userFlag "1" marks a merchant.
         */
        public static class ListBean {
            /**
             * Values are kept as the strings sent; "1" is the merchant case per the note above.
             */
            private String userFlag;
            private String txImg;
            private String userName;
            private String phoneNum;
            private String isWorkFull;
            private String userId;

            public String getUserFlag() {
                return userFlag;
            }

            public String getTxImg() {
                return txImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getIsWorkFull() {
                return isWorkFull;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
