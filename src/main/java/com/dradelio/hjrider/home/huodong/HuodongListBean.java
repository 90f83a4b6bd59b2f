/*
 * Gson target for the activity list reply, where ResultBean's data is a JSON array; each entry has
 * an image, a name, a content text and a URL, and the fields keep the server's snake_case keys so
 * Gson maps them without annotations.
 */
package com.dradelio.hjrider.home.huodong;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the showActivity.do reply. Here data is a list, not an object.
 */
public class HuodongListBean extends ResultBean<List<HuodongListBean.DataBean>> {
    public static class DataBean {
        private String act_img;
        private String act_name;
        private String act_content;
        private String act_url;

        public String getAct_img() {
            return act_img;
        }

        public String getAct_name() {
            return act_name;
        }

        public String getAct_content() {
            return act_content;
        }

        public String getAct_url() {
            return act_url;
        }
    }
}
