/*
 * Gson model of the vwRiList.do reply: DataBean holds the paging info read for totalPage, the
 * image URL and the rider rows, and each RiListBean is one rider with every value kept as the
 * string sent.
 */
package com.dradelio.hjrider.team.rider_manager;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the team's rider list. imgUrl goes to the adapter with the rows.
 */
public class RidersManagerDataBean extends ResultBean<RidersManagerDataBean.DataBean> {
    /**
     * Filled by Gson by field name; riList can be null, which RidersManagerActivity checks before
     * adding rows.
     */
    public static class DataBean {
        private PageBean page;
        private String imgUrl;
        private List<RiListBean> riList;

        public PageBean getPage() {
            return page;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<RiListBean> getRiList() {
            return riList;
        }

        /**
         * is_work_time is in seconds; is_work "1" means on duty.
         */
        public static class RiListBean {
            /**
             * The only field with a setter, so it alone can be changed after parsing.
             */
            private String comment;
            private String order_num;
            private String is_work_time;
            private String rider_name;
            private String phone_number;
            private String is_work;
            private String isWorkFull;
            private String rider_id;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getIs_work_time() {
                return is_work_time;
            }

            public String getRider_name() {
                return rider_name;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getIs_work() {
                return is_work;
            }

            public String getIsWorkFull() {
                return isWorkFull;
            }

            public String getRider_id() {
                return rider_id;
            }
        }
    }
}
