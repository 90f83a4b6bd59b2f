/*
 * Gson target shared by the hall and team order-grab list replies. data carries a page object,
 * orderList of single orders and, for the team reply, ordGrpList of route groups, each with an id,
 * a price and its own member orders. Group members reuse the single-order type through
 * inheritance, so code that renders one order can render a group member too. Any field absent from
 * a reply stays null.
 */
package com.dradelio.hjrider.home.order_scramble;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the riRushOdList.do (hall) and riTmRhOdList.do (team) replies. Only the
 * team reply carries ordGrpList. riPirce is spelt as the server sends it.
 */
public class ScrambleOrderListBean extends ResultBean<ScrambleOrderListBean.DataBean> {
    public static class DataBean {
        private PageBean page;
        private List<OrderListBean> orderList;
        /**
         * Null when the reply lacks the key, as with the hall list, so check before iterating.
         */
        private List<OrdGrpListBean> ordGrpList;

        public PageBean getPage() {
            return page;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public List<OrdGrpListBean> getOrdGrpList() {
            return ordGrpList;
        }

        /**
         * pushTime is the countdown in seconds before the order may be grabbed.
         */
        public static class OrderListBean {
            /**
             * Every field is a string, numbers and times included; Gson stores exactly what the
             * server sent, so parse where needed.
             */
            private String orderNo;
            private String distance;
            private String myDistance;
            private String riPirce;
            private String billImg;
            private String daySn;
            private String startAddrName;
            private String endAddrName;
            private String comments;
            private String recvTime;
            private String startAddrXy;
            private String endAddrXy;
            private String overTime;
            /**
             * Held as text: code that counts it down must parse it and cope with null or
             * non-numeric values.
             */
            private String pushTime;

            public String getOrderNo() {
                return orderNo;
            }

            public String getDistance() {
                return distance;
            }

            public String getMyDistance() {
                return myDistance;
            }

            public String getRiPirce() {
                return riPirce;
            }

            public String getBillImg() {
                return billImg;
            }

            public String getDaySn() {
                return daySn;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public String getComments() {
                return comments;
            }

            public String getRecvTime() {
                return recvTime;
            }

            public String getStartAddrXy() {
                return startAddrXy;
            }

            public String getEndAddrXy() {
                return endAddrXy;
            }

            public String getOverTime() {
                return overTime;
            }

            public String getPushTime() {
                return pushTime;
            }
        }

        /**
         * A group of orders on the same route, grabbed in one step.
         */
        public static class OrdGrpListBean {
            private String grpId;
            /**
             * The group's own price as text, separate from each member order's riPirce.
             */
            private String price;
            /**
             * Typed as the subclass so Gson fills the single-order fields for each member;
             * getPushTime returns null for them.
             */
            private List<GrpListBean> grpList;

            public String getGrpId() {
                return grpId;
            }

            public String getPrice() {
                return price;
            }

            public List<GrpListBean> getGrpList() {
                return grpList;
            }

            /**
             * The same fields as a single order; the server sends no pushTime here.
             */
            public static class GrpListBean extends OrderListBean {
            }
        }
    }
}
