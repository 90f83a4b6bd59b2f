/*
 * The reply's data holds a paging object and a list of records, and Gson fills both by reflection.
 * Each record keeps every value, including the money figures, as a String, and none of the classes
 * has setters. Any key the reply omits therefore stays null, so a missing "jyList" gives a null
 * list rather than an empty one.
 */
package com.dradelio.hjrider.wallet.transaction;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the transaction and withdrawal record lists.
 */
public class TransactionListBean extends ResultBean<TransactionListBean.DataBean> {
    public static class DataBean {
        private PageBean page;
        /**
         * Records keep the reply's order. Null, not empty, when the reply has no "jyList".
         */
        private List<JyListBean> jyList;

        public PageBean getPage() {
            return page;
        }

        public List<JyListBean> getJyList() {
            return jyList;
        }

        /**
         * Serializable: the lists pass one record to TrainsDetailInfoActivity.
         */
        public static class JyListBean implements Serializable {
            /**
             * Every field is a String, itself Serializable, so the whole record survives being put
             * into an Intent. Amounts such as jyMoney and beforeMoney need parsing before any
             * arithmetic.
             */
            private String jyType;
            private String jyState;
            private String jyMoney;
            private String beforeMoney;
            private String createTime;
            private String zfType;
            private String orderNo;

            public String getJyType() {
                return jyType;
            }

            public String getJyState() {
                return jyState;
            }

            public String getJyMoney() {
                return jyMoney;
            }

            public String getBeforeMoney() {
                return beforeMoney;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getZfType() {
                return zfType;
            }

            public String getOrderNo() {
                return orderNo;
            }
        }
    }
}
