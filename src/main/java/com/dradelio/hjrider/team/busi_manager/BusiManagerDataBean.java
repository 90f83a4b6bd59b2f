/*
 * Models the merchant list reply. The shared ResultBean wrapper holds a DataBean with paging data,
 * an imgUrl string and the list of merchant rows. Every merchant field is a String, and comment is
 * the only one with a setter, so it is the only field callers can change after the reply is read.
 */
package com.dradelio.hjrider.team.busi_manager;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the vwBuList.do reply: the team's merchants.
 */
public class BusiManagerDataBean extends ResultBean<BusiManagerDataBean.DataBean> {
    public static class DataBean {
        private PageBean page;
        private String imgUrl;
        private List<BuListBean> buList;

        public PageBean getPage() {
            return page;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public List<BuListBean> getBuList() {
            return buList;
        }

        public static class BuListBean {
            private String comment;
            private String tx_url;
            /**
             * Held as text, so a caller that wants a number must parse it and handle a null or
             * non-numeric value.
             */
            private String day_od_num;
            private String bu_name;
            private String sendAddr;
            private String phone_number;
            private String buss_id;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getTx_url() {
                return tx_url;
            }

            public String getDay_od_num() {
                return day_od_num;
            }

            public String getBu_name() {
                return bu_name;
            }

            public String getSendAddr() {
                return sendAddr;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getBuss_id() {
                return buss_id;
            }
        }
    }
}
