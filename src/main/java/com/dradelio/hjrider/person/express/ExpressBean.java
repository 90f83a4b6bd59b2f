package com.dradelio.hjrider.person.express;

import java.util.List;

/**
 * Gson model of the pkgInfo.do reply: equipment orders and their parcel numbers.
 */
public class ExpressBean {
    private String resultCode;
    private String message;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String orderId;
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
