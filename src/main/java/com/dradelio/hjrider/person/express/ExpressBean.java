/*
 * Gson target for the parcel info reply: data.list holds one entry per equipment order, with up to
 * three parcel numbers in separate fields.
 */
package com.dradelio.hjrider.person.express;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the pkgInfo.do reply: equipment orders and their parcel numbers.
 */
public class ExpressBean extends ResultBean<ExpressBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String orderId;
            /**
             * Three fixed fields rather than a list; any of them is null when the reply leaves it
             * out.
             */
            private String wlOrderId1;
            private String wlOrderId2;
            private String wlOrderId3;

            public String getOrderId() {
                return orderId;
            }

            public String getWlOrderId1() {
                return wlOrderId1;
            }

            public String getWlOrderId2() {
                return wlOrderId2;
            }

            public String getWlOrderId3() {
                return wlOrderId3;
            }
        }
    }
}
