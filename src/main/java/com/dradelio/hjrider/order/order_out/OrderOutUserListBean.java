/*
 * Gson target for the rider search when handing an order on: data holds limitNum and riList, the
 * riders found, each with an id, a name, a phone number and miles, all as text.
 */
package com.dradelio.hjrider.order.order_out;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the chgOrder.do search reply (pType 1): riders the order can go to.
 */
public class OrderOutUserListBean extends ResultBean<OrderOutUserListBean.DataBean> {
    public static class DataBean {
        private String limitNum;
        private List<RiListBean> riList;

        public String getLimitNum() {
            return limitNum;
        }

        public List<RiListBean> getRiList() {
            return riList;
        }

        /**
         * Serializable: OrderOutAdapter passes the chosen rider to OutWaitAccessActivity.
         */
        public static class RiListBean implements Serializable {
            /**
             * All four fields are Strings, so the object serializes whole when passed in an
             * Intent; any new field must also be serializable or that hand-off fails.
             */
            private String riderId;
            private String riderName;
            private String phoneNumber;
            private String miles;

            public String getRiderId() {
                return riderId;
            }

            public String getRiderName() {
                return riderName;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getMiles() {
                return miles;
            }
        }
    }
}
