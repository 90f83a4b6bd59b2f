/*
 * Gson target for the notice reply: data holds a page object and tmList, whose entries each carry
 * a team name, the notice text, a team id and a phone number.
 */
package com.dradelio.hjrider.home.marqueeView;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the vwCyNotice.do reply (city team notices).
 */
public class MarqueeViewData extends ResultBean<MarqueeViewData.DataBean> {
    public static class DataBean {
        private PageBean page;
        /**
         * Gson leaves this null, not empty, when the reply has no tmList key, so iterate only
         * after a null check.
         */
        private List<TmListBean> tmList;

        public PageBean getPage() {
            return page;
        }

        public List<TmListBean> getTmList() {
            return tmList;
        }

        public static class TmListBean {
            private String tmName;
            private String content;
            private String tmId;
            private String phone;

            public String getTmName() {
                return tmName;
            }

            public String getContent() {
                return content;
            }

            public String getTmId() {
                return tmId;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
