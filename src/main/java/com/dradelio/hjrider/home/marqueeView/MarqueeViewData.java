package com.dradelio.hjrider.home.marqueeView;

import java.util.List;

/**
 * Gson model of the vwCyNotice.do reply (city team notices).
 */
public class MarqueeViewData {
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
        private List<TmListBean> tmList;

        public PageBean getPage() {
            return page;
        }

        public List<TmListBean> getTmList() {
            return tmList;
        }

        public static class PageBean {
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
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
