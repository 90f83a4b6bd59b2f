package com.dradelio.hjrider.order.orderdetail;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the riVwOrdHis.do reply: the status history of one order.
 */
public class OrderStateListBean extends ResultBean<OrderStateListBean.DataBean> {
    public static class DataBean {
        private List<HisListBean> hisList;

        public List<HisListBean> getHisList() {
            return hisList;
        }

        /**
         * odState is the status text shown as is; createTime is yyyyMMddHHmmss text.
         */
        public static class HisListBean {
            private String odState;
            private String createTime;

            public String getOdState() {
                return odState;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
