/*
 * Holds a team-lead response as three nested Serializable records. The outer object carries a
 * result code, a message and a DataBean, and the DataBean carries an image URL, a flag and a
 * TmInfoBean describing the team. Every field is a String and starts as null. Each setter stores
 * its argument and returns the same object, so calls chain, as in new
 * TeamLeadEntity().setResultCode(code).setData(data). TmInfoBean is the type the title-bar binding
 * accepts as its leaddata variable.
 */
package com.dradelio.hjrider.entity;

import java.io.Serializable;

public class TeamLeadEntity implements Serializable {

    /**
     * Kept as text, so any check against a result code is a string comparison, not a numeric one.
     */
    private String resultCode;
    private String message;
    /**
     * Null until setData is called, so a caller walking getData().getTmInfo() must handle null at
     * each level.
     */
    private DataBean data;

    /**
     * This is the only constructor, so an instance starts empty and is filled through the setters.
     */
    public TeamLeadEntity() {
    }

    public String getResultCode() {
        return resultCode;
    }

    public TeamLeadEntity setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public TeamLeadEntity setMessage(String message) {
        this.message = message;
        return this;
    }

    public DataBean getData() {
        return data;
    }

    public TeamLeadEntity setData(DataBean data) {
        this.data = data;
        return this;
    }

    /**
     * Being static, a DataBean can be built without an outer instance. It must be Serializable
     * because serializing a TeamLeadEntity with a non-null data field also serializes this object,
     * and the same holds for tmInfo below.
     */
    public static class DataBean implements Serializable{

        private String imgUrl;
        private TmInfoBean tmInfo;
        /**
         * Stored exactly as given, and nothing here checks or limits its value.
         */
        private String flag;



        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Setters on DataBean return the DataBean, not the outer entity, so a chain started here
         * stays at this level.
         */
        public DataBean setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public TmInfoBean getTmInfo() {
            return tmInfo;
        }

        public DataBean setTmInfo(TmInfoBean tmInfo) {
            this.tmInfo = tmInfo;
            return this;
        }



        public String getFlag() {
            return flag;
        }

        public DataBean setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        /**
         * Team details. Counts such as okOrderNum, canOrderNum, lostOrderNum, riderNum, dayCnt and
         * dayProfit are all Strings, so arithmetic or sorting on them needs parsing first. A null
         * or non-numeric value must be handled by the caller.
         */
        public static class TmInfoBean implements Serializable{
            private String tm_id;
            private String tm_name;
            private String bussNum;
            private String crUser;
            private String rmTeam;
            private String okOrderNum;
            private String canOrderNum;
            /**
             * Held as a raw string, with no date parsing or format check here.
             */
            private String create_time;
            private String dayCnt;
            private String shNum;
            private String dayProfit;
            private String create_ri_id;
            private String phone;
            private String rank;
            private String riderNum;
            private String lostOrderNum;
            private String odSwitch;
            private String announcement;

            public String getBussNum() {
                return bussNum;
            }

            /**
             * Like every TmInfoBean setter, it returns this so several fields can be set in one
             * expression.
             */
            public TmInfoBean setBussNum(String bussNum) {
                this.bussNum = bussNum;
                return this;
            }

            public String getCrUser() {
                return crUser;
            }

            public TmInfoBean setCrUser(String crUser) {
                this.crUser = crUser;
                return this;
            }

            public String getRmTeam() {
                return rmTeam;
            }

            public TmInfoBean setRmTeam(String rmTeam) {
                this.rmTeam = rmTeam;
                return this;
            }

            public String getOkOrderNum() {
                return okOrderNum;
            }

            public TmInfoBean setOkOrderNum(String okOrderNum) {
                this.okOrderNum = okOrderNum;
                return this;
            }

            public String getCanOrderNum() {
                return canOrderNum;
            }

            public TmInfoBean setCanOrderNum(String canOrderNum) {
                this.canOrderNum = canOrderNum;
                return this;
            }

            public String getCreate_time() {
                return create_time;
            }

            public TmInfoBean setCreate_time(String create_time) {
                this.create_time = create_time;
                return this;
            }

            public String getDayCnt() {
                return dayCnt;
            }

            public TmInfoBean setDayCnt(String dayCnt) {
                this.dayCnt = dayCnt;
                return this;
            }

            public String getShNum() {
                return shNum;
            }

            public TmInfoBean setShNum(String shNum) {
                this.shNum = shNum;
                return this;
            }

            public String getDayProfit() {
                return dayProfit;
            }

            public TmInfoBean setDayProfit(String dayProfit) {
                this.dayProfit = dayProfit;
                return this;
            }

            public String getCreate_ri_id() {
                return create_ri_id;
            }

            public TmInfoBean setCreate_ri_id(String create_ri_id) {
                this.create_ri_id = create_ri_id;
                return this;
            }

            public String getPhone() {
                return phone;
            }

            public TmInfoBean setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public String getRank() {
                return rank;
            }

            public TmInfoBean setRank(String rank) {
                this.rank = rank;
                return this;
            }
            /**
             * The accessors for the underscore-named fields keep the underscore, giving getTm_id
             * and setTm_id rather than camel case.
             */
            public String getTm_id() {
                return tm_id;
            }

            public TmInfoBean setTm_id(String tm_id) {
                this.tm_id = tm_id;
                return this;
            }
            public String getTm_name() {
                return tm_name;
            }

            public TmInfoBean setTm_name(String tm_name) {
                this.tm_name = tm_name;
                return this;
            }

            public String getRiderNum() {
                return riderNum;
            }

            public TmInfoBean setRiderNum(String riderNum) {
                this.riderNum = riderNum;
                return this;
            }

            public String getLostOrderNum() {
                return lostOrderNum;
            }

            public TmInfoBean setLostOrderNum(String lostOrderNum) {
                this.lostOrderNum = lostOrderNum;
                return this;
            }

            public String getOdSwitch() {
                return odSwitch;
            }

            /**
             * A String like the other fields, so callers test it by string comparison.
             */
            public TmInfoBean setOdSwitch(String odSwitch) {
                this.odSwitch = odSwitch;
                return this;
            }

            public String getAnnouncement() {
                return announcement;
            }

            /**
             * Overwrites any earlier value, including with null.
             */
            public TmInfoBean setAnnouncement(String announcement) {
                this.announcement = announcement;
                return this;
            }
        }
    }
}
