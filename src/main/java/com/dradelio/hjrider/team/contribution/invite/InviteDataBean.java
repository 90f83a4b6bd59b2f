/*
 * Model for the exchange list reply, which GsonUtils fills in InviteChangeActivity with a result
 * code, a message and a data block holding two item lists. Field names must match the JSON keys,
 * and a key missing from the reply leaves its field null. Every value, counts included, is kept as
 * a String.
 */
package com.dradelio.hjrider.team.contribution.invite;

import java.util.List;

public class InviteDataBean {

    private String resultCode;
    private String message;
    /**
     * When null, InviteChangeActivity leaves both lists unchanged.
     */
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
         * htSpList feeds InvitRiderListAdapter and tmSpList feeds InvitTeamListAdapter.
         */
        private List<HtSpListBean> htSpList;
        private List<TmSpListBean> tmSpList;

        public List<TmSpListBean> getTmSpList() {
            return tmSpList;
        }

        public void setTmSpList(List<TmSpListBean> tmSpList) {
            this.tmSpList = tmSpList;
        }

        public List<HtSpListBean> getHtSpList() {
            return htSpList;
        }

        public void setHtSpList(List<HtSpListBean> htSpList) {
            this.htSpList = htSpList;
        }

        /**
         * Rider list item: the title and description are shown, and spId identifies the item in
         * the exchange request.
         */
        public static class HtSpListBean {

            private String spTitle;
            /**
             * Sent to "/appRiScShop/scHtGds.do" together with the chosen amount.
             */
            private String spId;
            private String spContent;


            public String getSpTitle() {
                return spTitle;
            }

            public void setSpTitle(String spTitle) {
                this.spTitle = spTitle;
            }

            public String getSpId() {
                return spId;
            }

            public void setSpId(String spId) {
                this.spId = spId;
            }

            public String getSpContent() {
                return spContent;
            }

            public void setSpContent(String spContent) {
                this.spContent = spContent;
            }
        }


        /**
         * Team list item; besides the shown texts it carries the remaining stock and whether it
         * can still be exchanged.
         */
        public static class TmSpListBean {

            private String spTitle;
            /**
             * Sent to "/appRiScShop/scTmGds.do" with a fixed quantity of one.
             */
            private String spId;
            private String spContent;
            /**
             * Text shown inside the title as the remaining count.
             */
            private String spNum;
            /**
             * "Y" enables the exchange button; any other value shows the item as already
             * exchanged.
             */
            private String showFlag;

            public String getSpTitle() {
                return spTitle;
            }

            public void setSpTitle(String spTitle) {
                this.spTitle = spTitle;
            }

            public String getSpId() {
                return spId;
            }

            public void setSpId(String spId) {
                this.spId = spId;
            }

            public String getSpContent() {
                return spContent;
            }

            public void setSpContent(String spContent) {
                this.spContent = spContent;
            }

            public String getSpNum() {
                return spNum;
            }

            public void setSpNum(String spNum) {
                this.spNum = spNum;
            }

            public String getShowFlag() {
                return showFlag;
            }

            public void setShowFlag(String showFlag) {
                this.showFlag = showFlag;
            }
        }
    }
}
