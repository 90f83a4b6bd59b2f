/*
 * Gson target for the announcement reply: data wraps a page object and messList, a list of
 * announcements each with a title, content and creation time.
 */
package com.dradelio.hjrider.home.message;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.util.List;

/**
 * Gson model of the sendMessage.do reply (announcements).
 */
public class MessageListBean extends ResultBean<MessageListBean.DataBean> {
    public static class DataBean {
        private PageBean page;
        private List<MessListBean> messList;

        public PageBean getPage() {
            return page;
        }

        public List<MessListBean> getMessList() {
            return messList;
        }

        /**
         * createTime is yyyyMMddHHmmss text, as elsewhere in the app.
         */
        public static class MessListBean {
            private String title;
            private String content;
            /**
             * Kept as text; MessageListAdapter formats it through TimeUtils.getStringTime only
             * when it is non-empty, so null or empty values never reach the formatter.
             */
            private String createTime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
