/*
 * Gson target for the rider's order history reply: data carries a page object and odList, one
 * entry per order. Each entry holds the order number, state, images, goods details, price and
 * distance, the sender's and receiver's names, phones, addresses and coordinates, and several
 * timestamps. Every value is text as the server sends it, and anything missing stays null, so
 * readers check before formatting or parsing.
 */
package com.dradelio.hjrider.person.my_order;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the rider's order history reply.
 */
public class MyOrderListBean extends ResultBean<MyOrderListBean.DataBean> {
    public static class DataBean {
        private PageBean page;
        private List<OdListBean> odList;

        public PageBean getPage() {
            return page;
        }

        public List<OdListBean> getOdList() {
            return odList;
        }

        /**
         * Times are yyyyMMddHHmmss text.
         */
        public static class OdListBean {
            private String orderNo;
            /**
             * State is kept as the server's text; no mapping to labels happens in this class.
             */
            private String odState;
            private String billImg;
            private String txUrl;
            private String content;
            private String weight;
            private String distance;
            /**
             * Price, weight and distance stay strings; turning them into numbers is left to the
             * caller, which has to handle null.
             */
            private String riderPrice;
            /**
             * payTime through recvTime share the yyyyMMddHHmmss text form; check them for empty
             * before formatting, as MessageListAdapter does for createTime.
             */
            private String payTime;
            private String pushTime;
            private String finalTime;
            private String sendTime;
            private String recvTime;
            private String sendUserName;
            private String sendPhone;
            private String startAddrName;
            /**
             * Coordinates are a single string each, paired with the address name beside them.
             */
            private String startAddrXy;
            private String recvUserName;
            private String recvPhone;
            private String endAddrName;
            private String endAddrXy;

            public String getOrderNo() {
                return orderNo;
            }

            public String getOdState() {
                return odState;
            }

            public String getBillImg() {
                return billImg;
            }

            public String getTxUrl() {
                return txUrl;
            }

            public String getContent() {
                return content;
            }

            public String getWeight() {
                return weight;
            }

            public String getDistance() {
                return distance;
            }

            public String getRiderPrice() {
                return riderPrice;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getPushTime() {
                return pushTime;
            }

            public String getFinalTime() {
                return finalTime;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getRecvTime() {
                return recvTime;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public String getStartAddrXy() {
                return startAddrXy;
            }

            public String getRecvUserName() {
                return recvUserName;
            }

            public String getRecvPhone() {
                return recvPhone;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public String getEndAddrXy() {
                return endAddrXy;
            }
        }
    }
}
