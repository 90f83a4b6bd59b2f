/*
 * Plain holder for a response whose data block carries one list of OdListBean items. Each item has
 * five Strings: orderNo, riderPrice, startAddrXy, endAddrXy and odState. Nothing is parsed or
 * checked, so data, odList and any field may be null, and positions stay unsplit text.
 */
package com.dradelio.hjrider.home.order_scramble;

import java.util.List;

/**
 * 抢单板块坐标数据实体类
 */
public class ScOrderLocsData {


    private String resultCode;
    private String message;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored and returned by reference: null when never set, empty when set to an empty list.
         */
        private List<OdListBean> odList;

        public List<OdListBean> getOdList() {
            return odList;
        }

        public void setOdList(List<OdListBean> odList) {
            this.odList = odList;
        }

        /**
         * A separate class from HomeOrderListBean2.DataBean.OdListBean despite the shared name. It
         * carries five of that class's fields and does not implement Serializable, and neither
         * class can be assigned to the other, so moving values between them needs a field-by-field
         * copy.
         */
        public static class OdListBean {

            private String orderNo;
            private String riderPrice;
            private String startAddrXy;
            private String endAddrXy;
            private String odState;

            public String getStartAddrXy() {
                return startAddrXy;
            }

            public void setStartAddrXy(String startAddrXy) {
                this.startAddrXy = startAddrXy;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getEndAddrXy() {
                return endAddrXy;
            }

            public void setEndAddrXy(String endAddrXy) {
                this.endAddrXy = endAddrXy;
            }

            public String getRiderPrice() {
                return riderPrice;
            }

            public void setRiderPrice(String riderPrice) {
                this.riderPrice = riderPrice;
            }

            public String getOdState() {
                return odState;
            }

            public void setOdState(String odState) {
                this.odState = odState;
            }
        }
    }
}
