/*
 * Models the reply listing team riders for VIP gifts: a ResultBean whose DataBean holds paging
 * data and rider rows with userId, riName, okOrdNum and giVipCnt, all held as strings.
 */
package com.dradelio.hjrider.team.contribution;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the team riders list for VIP gifts.
 */
public class VipGiveSeachBean extends ResultBean<VipGiveSeachBean.DataBean> {
    public static class DataBean {
        private PageBean page;
        private List<VipGListBean> vipGList;

        public PageBean getPage() {
            return page;
        }

        public List<VipGListBean> getVipGList() {
            return vipGList;
        }

        /**
         * giVipCnt "7" means all gift days are used.
         */
        public static class VipGListBean {
            private String okOrdNum;
            /**
             * Held as a String, so a check against a limit such as "7" must compare text or parse
             * it first, and the value may be null.
             */
            private String giVipCnt;
            private String riName;
            private String userId;

            public String getOkOrdNum() {
                return okOrdNum;
            }

            public String getGiVipCnt() {
                return giVipCnt;
            }

            public String getRiName() {
                return riName;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
