package com.dradelio.hjrider.home.order_scramble;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the riIsGrpOd.do reply: the result of a one-step group grab.
 */
public class OneStepScreamResultBean extends ResultBean<OneStepScreamResultBean.DataBean> {
    public static class DataBean {
        private String succFlag;
        private List<RtnListBean> rtnList;

        public String getSuccFlag() {
            return succFlag;
        }

        public List<RtnListBean> getRtnList() {
            return rtnList;
        }

        /**
         * qdFlag is "Y" for a won order.
         */
        public static class RtnListBean {
            private String qdPrice;
            private String qdFlag;

            public String getQdPrice() {
                return qdPrice;
            }

            public String getQdFlag() {
                return qdFlag;
            }
        }
    }
}
