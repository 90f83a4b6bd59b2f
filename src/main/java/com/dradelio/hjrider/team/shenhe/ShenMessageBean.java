package com.dradelio.hjrider.team.shenhe;

import java.util.List;

/**
 * Gson model of the tmMess.do reply: review reminders.
 */
public class ShenMessageBean {
    private String resultCode;
    private String message;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageBean page;
        private List<MessListBean> messList;

        public PageBean getPage() {
            return page;
        }

        public List<MessListBean> getMessList() {
            return messList;
        }

        public static class PageBean {
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * createTime is yyyyMMddHHmmss text.
         */
        public static class MessListBean {
            private String content;
            private String createTime;

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
