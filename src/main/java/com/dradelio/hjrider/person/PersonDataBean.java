/*
 * Holds the profile reply that PersonActivity parses with Gson. The reply is an outer envelope of
 * result code, message and a nested data object, and the data carries every figure and flag as a
 * string. Gson fills the fields by name through reflection, so each field name has to match its
 * JSON key, and a key missing from the reply leaves its field null.
 */
package com.dradelio.hjrider.person;

import java.util.List;

public class PersonDataBean {

    /**
     * PersonActivity treats only "01" as success and otherwise shows message as a toast.
     */
    private String resultCode;
    private String message;
    /**
     * Null when the reply has no data object; PersonActivity checks this before it reads any
     * profile value.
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

    /**
     * Every value is a string even where it holds a number, so the activity parses miles with
     * BigDecimal and equipTime with Integer.parseInt itself.
     */
    public static class DataBean {

        private String txImg;
        private String jmPhone;
        private String userProtocol;
        private String czProtocol;
        private String riderName;
        private String privateProtocol;
        /**
         * Total distance as decimal text; the activity treats the exact text "0.00" as no
         * distance.
         */
        private String miles;
        /**
         * Drives the VIP badge: "1" means open, and any other value means closed.
         */
        private String isWorkFull;
        /**
         * Accepted by the activity only when it contains a comma.
         */
        private String kfPhone;
        private String phoneNumber;
        private String rank;
        private String logoutProtocol;
        private String gross;
        private String bankInfo;
        /**
         * Flag for the automatic order-grab badge, open only on "1".
         */
        private String padRecvFlag;
        /**
         * Flag for the wangpai_state badge, open only on "1".
         */
        private String wkWpFlag;
        private String cashDesc;
        /**
         * Each entry pairs a report id with its description.
         */
        private List<ErrReportListBean> errReportList;
        /**
         * Remaining service days as integer text; below 3 the activity prompts a purchase.
         */
        private String equipTime;

        public String getCashDesc() {
            return cashDesc;
        }

        /**
         * The setters for these five fields return this so calls can be chained, while the others
         * return void; Gson uses neither, since it writes the fields directly.
         */
        public DataBean setCashDesc(String cashDesc) {
            this.cashDesc = cashDesc;
            return this;
        }

        public String getWkWpFlag() {
            return wkWpFlag;
        }

        public DataBean setWkWpFlag(String wkWpFlag) {
            this.wkWpFlag = wkWpFlag;
            return this;
        }

        public String getPadRecvFlag() {
            return padRecvFlag;
        }

        public DataBean setPadRecvFlag(String padRecvFlag) {
            this.padRecvFlag = padRecvFlag;
            return this;
        }

        public String getBankInfo() {
            return bankInfo;
        }

        public DataBean setBankInfo(String bankInfo) {
            this.bankInfo = bankInfo;
            return this;
        }

        public String getEquipTime() {
            return equipTime;
        }

        public DataBean setEquipTime(String equipTime) {
            this.equipTime = equipTime;
            return this;
        }

        public String getGross() {
            return gross;
        }

        public void setGross(String gross) {
            this.gross = gross;
        }

        public String getTxImg() {
            return txImg;
        }

        public void setTxImg(String txImg) {
            this.txImg = txImg;
        }

        public String getJmPhone() {
            return jmPhone;
        }

        public void setJmPhone(String jmPhone) {
            this.jmPhone = jmPhone;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public String getCzProtocol() {
            return czProtocol;
        }

        public void setCzProtocol(String czProtocol) {
            this.czProtocol = czProtocol;
        }

        public String getRiderName() {
            return riderName;
        }

        public void setRiderName(String riderName) {
            this.riderName = riderName;
        }

        public String getPrivateProtocol() {
            return privateProtocol;
        }

        public void setPrivateProtocol(String privateProtocol) {
            this.privateProtocol = privateProtocol;
        }

        public String getMiles() {
            return miles;
        }

        public void setMiles(String miles) {
            this.miles = miles;
        }

        public String getIsWorkFull() {
            return isWorkFull;
        }

        public void setIsWorkFull(String isWorkFull) {
            this.isWorkFull = isWorkFull;
        }

        public String getKfPhone() {
            return kfPhone;
        }

        public void setKfPhone(String kfPhone) {
            this.kfPhone = kfPhone;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getLogoutProtocol() {
            return logoutProtocol;
        }

        public void setLogoutProtocol(String logoutProtocol) {
            this.logoutProtocol = logoutProtocol;
        }

        public List<ErrReportListBean> getErrReportList() {
            return errReportList;
        }

        public void setErrReportList(List<ErrReportListBean> errReportList) {
            this.errReportList = errReportList;
        }

        /**
         * Element type of errReportList, filled from the same reply as the rest of the data.
         */
        public static class ErrReportListBean {

            private String rpDesc;
            private String rpId;

            public String getRpId() {
                return rpId;
            }

            public void setRpId(String rpId) {
                this.rpId = rpId;
            }

            public String getRpDesc() {
                return rpDesc;
            }

            public void setRpDesc(String rpDesc) {
                this.rpDesc = rpDesc;
            }
        }
    }
}
