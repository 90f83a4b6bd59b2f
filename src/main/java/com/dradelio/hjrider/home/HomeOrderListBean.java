/*
 * Holds one decoded response for a home screen order list as plain mutable objects with no logic:
 * a result code, a message and a nested DataBean. DataBean carries a set of string values, a
 * PageBean of five int counters and three lists, each of its own item type. OdListBean, ZpListBean
 * and CgListBean repeat many of the same fields, and OdListBean's fields are a superset of the
 * other two. Every method either returns one field or assigns one. Some setters return the object
 * for chaining and the rest return void, so chaining works only through the ones that return it.
 */
package com.dradelio.hjrider.home;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts as null and stays null until its setter runs, so a caller reading a freshly
 * built instance gets null from getResultCode, getMessage and getData. Read getData only after
 * checking the code and null.
 */
public class HomeOrderListBean {

    /**
     * The result code is a String, not a number, so compare it with equals against the expected
     * text. Using == compares object identity and can fail even when the characters match.
     */
    private String resultCode;
    private String message;
    /**
     * The single nested payload. getData returns null until setData has been called, and every
     * deeper read such as getData().getOdList() needs a null check at each level.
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
     * Static nested class, so it can be built on its own with new HomeOrderListBean.DataBean() and
     * needs no enclosing HomeOrderListBean instance. It holds the scalar values, the page counters
     * and the three item lists.
     */
    public static class DataBean {

        /**
         * All fourteen scalar fields from here down to actNum are Strings, even where the name
         * suggests a count. The class never parses or validates them, so a caller needing a number
         * must parse it and handle null or non-numeric text.
         */
        private String wkOdNum;
        private String wkWpFlag;
        private String wkOdDesc;
        private String ckAppVer;
        private String dayGross;
        private String actKey;
        private String messNum;
        private String ctlRiCall;
        private String dayRank;
        private String dqOdNum;
        private String isWork;
        private String alias;
        private String dayOrderNum;
        private String actNum;
        /**
         * Paging counters for the lists below. This is null until setPage is called, so a caller
         * reading getPage().getCurrentPage() must check it first.
         */
        private PageBean page;
        /**
         * The three lists are independent fields of different element types. Each is null, not
         * empty, until its setter runs, so null and an empty list mean different things to a
         * reader.
         */
        private List<OdListBean> odList;
        private List<ZpListBean> zpList;
        private List<CgListBean> cgList;

        public String getWkOdNum() {
            return wkOdNum;
        }

        /**
         * Returns this so calls can be chained, as in data.setWkOdNum(a).setWkWpFlag(b). Only the
         * four setters for wkOdNum, wkWpFlag, wkOdDesc and ckAppVer do this. Every later setter in
         * DataBean returns void and ends a chain.
         */
        public DataBean setWkOdNum(String wkOdNum) {
            this.wkOdNum = wkOdNum;
            return this;
        }

        public String getWkWpFlag() {
            return wkWpFlag;
        }

        public DataBean setWkWpFlag(String wkWpFlag) {
            this.wkWpFlag = wkWpFlag;
            return this;
        }

        public String getWkOdDesc() {
            return wkOdDesc;
        }

        public DataBean setWkOdDesc(String wkOdDesc) {
            this.wkOdDesc = wkOdDesc;
            return this;
        }

        public String getCkAppVer() {
            return ckAppVer;
        }

        public DataBean setCkAppVer(String ckAppVer) {
            this.ckAppVer = ckAppVer;
            return this;
        }

        public String getDayGross() {
            return dayGross;
        }

        /**
         * From this setter on, DataBean's setters return void. A chain such as
         * setCkAppVer(x).setDayGross(y) compiles, but nothing can follow setDayGross.
         */
        public void setDayGross(String dayGross) {
            this.dayGross = dayGross;
        }

        public String getActKey() {
            return actKey;
        }

        public void setActKey(String actKey) {
            this.actKey = actKey;
        }

        public String getMessNum() {
            return messNum;
        }

        public void setMessNum(String messNum) {
            this.messNum = messNum;
        }

        public String getCtlRiCall() {
            return ctlRiCall;
        }

        public void setCtlRiCall(String ctlRiCall) {
            this.ctlRiCall = ctlRiCall;
        }

        public String getDayRank() {
            return dayRank;
        }

        public void setDayRank(String dayRank) {
            this.dayRank = dayRank;
        }

        public String getDqOdNum() {
            return dqOdNum;
        }

        public void setDqOdNum(String dqOdNum) {
            this.dqOdNum = dqOdNum;
        }

        public String getIsWork() {
            return isWork;
        }

        public void setIsWork(String isWork) {
            this.isWork = isWork;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getDayOrderNum() {
            return dayOrderNum;
        }

        public void setDayOrderNum(String dayOrderNum) {
            this.dayOrderNum = dayOrderNum;
        }

        public String getActNum() {
            return actNum;
        }

        public void setActNum(String actNum) {
            this.actNum = actNum;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Returns the stored list reference itself, not a copy. Adding or removing items through
         * the returned list changes the list this DataBean holds.
         */
        public List<OdListBean> getOdList() {
            return odList;
        }

        /**
         * Stores the caller's list reference as given, with no copy and no null check. Later
         * changes the caller makes to that list show up through getOdList, and passing null clears
         * the field.
         */
        public void setOdList(List<OdListBean> odList) {
            this.odList = odList;
        }

        public List<ZpListBean> getZpList() {
            return zpList;
        }

        /**
         * Same reference-sharing rule as setOdList: the ZpListBean list is kept as passed in.
         */
        public void setZpList(List<ZpListBean> zpList) {
            this.zpList = zpList;
        }

        public List<CgListBean> getCgList() {
            return cgList;
        }

        /**
         * Same reference-sharing rule for the CgListBean list; a null argument leaves the field
         * null.
         */
        public void setCgList(List<CgListBean> cgList) {
            this.cgList = cgList;
        }

        /**
         * Five int counters that default to 0 and are stored exactly as set. Nothing keeps them
         * consistent with each other. For example, with totalResult 45 and showCount 10, the bean
         * does not derive totalPage 5; whoever fills it must set that value too.
         */
        public static class PageBean {

            private int totalResult;
            private int showCount;
            private int totalPage;
            private int currentResult;
            /**
             * No range check is made. currentPage reads 0 both when it was never set and when 0
             * was set, and negative values are stored unchanged.
             */
            private int currentPage;

            public int getTotalResult() {
                return totalResult;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
            }

            public int getShowCount() {
                return showCount;
            }

            public void setShowCount(int showCount) {
                this.showCount = showCount;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public int getCurrentResult() {
                return currentResult;
            }

            public void setCurrentResult(int currentResult) {
                this.currentResult = currentResult;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }
        }

        /**
         * The only item type here that implements Serializable. Its field types are String, int
         * and Long, which are all serializable, so an instance can go through Java serialization.
         * No serialVersionUID is declared, so the JVM computes one from the class shape, and
         * adding or removing fields changes it.
         */
        public static class OdListBean  implements Serializable {

            private String appointTime;
            private String billImg;
            private String buName;
            private String chgId;
            private String content;
            private String ctlRiCall;
            private String daySn;
            private String distance;
            private String endAddrName;
            private String endAddrXy;
            private String extPhone;
            private String goodOk;
            private String odState;
            private String orderNo;
            private String payTime;
            private String recvPhone;
            private String recvTime;
            private String recvUserName;
            private String riCall;
            private String riderPrice;
            private String sendPhone;
            private String sendTime;
            private String sendUserName;
            private String startAddrName;
            private String startAddrXy;
            private String sysTime;
            private String txUrl;
            /**
             * A primitive int, so it reads 0 when never set. An unset type cannot be told apart
             * from an explicit 0.
             */
            private int type;
            private String weight;
            /**
             * A boxed Long, unlike type, so it is null when never set. Assigning getPhontTime() to
             * a long unboxes it and throws NullPointerException in that case.
             */
            private Long phontTime;
            private String planInStoreTime;
            private String pushTime;

            public Long getPhontTime() {
                return phontTime;
            }

            /**
             * Returns this for chaining. Only three OdListBean setters do this (phontTime, buName
             * and daySn); the rest return void.
             */
            public OdListBean setPhontTime(Long phontTime) {
                this.phontTime = phontTime;
                return this;
            }

            /**
             * Reads planSdTime, which is declared further down. Java lets methods use fields
             * declared anywhere in the class, so the accessor pair works regardless of order.
             */
            public String getPlanSdTime() {
                return planSdTime;
            }

            public void setPlanSdTime(String planSdTime) {
                this.planSdTime = planSdTime;
            }

            /**
             * An ordinary instance field like the others despite its position after its accessors.
             * It is a String and null until set.
             */
            private String planSdTime;

            public String getBuName() {
                return buName;
            }

            /**
             * Chainable like setPhontTime. For example,
             * item.setPhontTime(t).setBuName(n).setDaySn(s) sets three fields in one expression.
             */
            public OdListBean setBuName(String buName) {
                this.buName = buName;
                return this;
            }

            public String getDaySn() {
                return daySn;
            }

            /**
             * Last chainable setter in OdListBean. A chain can include setDaySn, but any void
             * setter must be its final call.
             */
            public OdListBean setDaySn(String daySn) {
                this.daySn = daySn;
                return this;
            }

            public String getSysTime() {
                return sysTime;
            }

            public void setSysTime(String sysTime) {
                this.sysTime = sysTime;
            }

            public String getExtPhone() {
                return extPhone;
            }

            public void setExtPhone(String extPhone) {
                this.extPhone = extPhone;
            }

            /**
             * getType and setType are split by the chgId accessors. They still read and write the
             * same int field.
             */
            public int getType() {
                return type;
            }

            public String getChgId() {
                return chgId;
            }

            public void setChgId(String chgId) {
                this.chgId = chgId;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getCtlRiCall() {
                return ctlRiCall;
            }

            public void setCtlRiCall(String ctlRiCall) {
                this.ctlRiCall = ctlRiCall;
            }

            public String getRecvUserName() {
                return recvUserName;
            }

            public void setRecvUserName(String recvUserName) {
                this.recvUserName = recvUserName;
            }

            /**
             * Distance is text, not a number. Any sorting or arithmetic needs parsing at the call
             * site, with null handled.
             */
            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getRiCall() {
                return riCall;
            }

            public void setRiCall(String riCall) {
                this.riCall = riCall;
            }

            public String getEndAddrXy() {
                return endAddrXy;
            }

            public void setEndAddrXy(String endAddrXy) {
                this.endAddrXy = endAddrXy;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getBillImg() {
                return billImg;
            }

            public void setBillImg(String billImg) {
                this.billImg = billImg;
            }

            public String getTxUrl() {
                return txUrl;
            }

            public void setTxUrl(String txUrl) {
                this.txUrl = txUrl;
            }

            public String getSendUserName() {
                return sendUserName;
            }

            public void setSendUserName(String sendUserName) {
                this.sendUserName = sendUserName;
            }

            /**
             * The price is kept as a String with no parsing or rounding here, so its format is
             * whatever was stored.
             */
            public String getRiderPrice() {
                return riderPrice;
            }

            public void setRiderPrice(String riderPrice) {
                this.riderPrice = riderPrice;
            }

            public String getPlanInStoreTime() {
                return planInStoreTime;
            }

            public void setPlanInStoreTime(String planInStoreTime) {
                this.planInStoreTime = planInStoreTime;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public String getRecvTime() {
                return recvTime;
            }

            public void setRecvTime(String recvTime) {
                this.recvTime = recvTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getAppointTime() {
                return appointTime;
            }

            public void setAppointTime(String appointTime) {
                this.appointTime = appointTime;
            }

            public String getRecvPhone() {
                return recvPhone;
            }

            public void setRecvPhone(String recvPhone) {
                this.recvPhone = recvPhone;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public void setEndAddrName(String endAddrName) {
                this.endAddrName = endAddrName;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getGoodOk() {
                return goodOk;
            }

            public void setGoodOk(String goodOk) {
                this.goodOk = goodOk;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public String getStartAddrXy() {
                return startAddrXy;
            }

            public void setStartAddrXy(String startAddrXy) {
                this.startAddrXy = startAddrXy;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public void setStartAddrName(String startAddrName) {
                this.startAddrName = startAddrName;
            }

            /**
             * The state is a plain String with no set of allowed values enforced. Callers
             * comparing it must use equals and allow for null.
             */
            public String getOdState() {
                return odState;
            }

            public void setOdState(String odState) {
                this.odState = odState;
            }
        }

        /**
         * Not Serializable and with no shared supertype with OdListBean or CgListBean. Code that
         * handles items from more than one list must treat each type on its own, even though each
         * of this type's nineteen fields also exists in OdListBean.
         */
        public static class ZpListBean {

            private String appointTime;
            private String billImg;
            private String buName;
            private String endAddrName;
            private String endAddrXy;
            private String goodOk;
            private String orderNo;
            private String payTime;
            private String recvTime;
            private String riderPrice;
            private String sendTime;
            private String startAddrName;
            private String startAddrXy;
            private String txUrl;
            private String weight;
            private String planInStoreTime;
            private String pushTime;
            private String distance;
            private String planSdTime;

            public String getBuName() {
                return buName;
            }

            /**
             * Returns this for chaining. In ZpListBean only the setters for buName, endAddrXy and
             * startAddrXy do so.
             */
            public ZpListBean setBuName(String buName) {
                this.buName = buName;
                return this;
            }

            public String getEndAddrXy() {
                return endAddrXy;
            }

            public ZpListBean setEndAddrXy(String endAddrXy) {
                this.endAddrXy = endAddrXy;
                return this;
            }

            public String getStartAddrXy() {
                return startAddrXy;
            }

            public ZpListBean setStartAddrXy(String startAddrXy) {
                this.startAddrXy = startAddrXy;
                return this;
            }

            public String getRecvTime() {
                return recvTime;
            }

            /**
             * From here on ZpListBean's setters return void, so chaining stops at the first one
             * used.
             */
            public void setRecvTime(String recvTime) {
                this.recvTime = recvTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            /**
             * Another numeric-looking value held as text. It is null when unset and never parsed
             * by this class.
             */
            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getAppointTime() {
                return appointTime;
            }

            public void setAppointTime(String appointTime) {
                this.appointTime = appointTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public void setEndAddrName(String endAddrName) {
                this.endAddrName = endAddrName;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getGoodOk() {
                return goodOk;
            }

            public void setGoodOk(String goodOk) {
                this.goodOk = goodOk;
            }

            /**
             * planSdTime here is declared with the other fields, unlike in OdListBean. It is still
             * a separate field on a separate type.
             */
            public String getPlanSdTime() {
                return planSdTime;
            }

            public void setPlanSdTime(String planSdTime) {
                this.planSdTime = planSdTime;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public String getBillImg() {
                return billImg;
            }

            public void setBillImg(String billImg) {
                this.billImg = billImg;
            }

            public String getTxUrl() {
                return txUrl;
            }

            public void setTxUrl(String txUrl) {
                this.txUrl = txUrl;
            }

            public String getRiderPrice() {
                return riderPrice;
            }

            public void setRiderPrice(String riderPrice) {
                this.riderPrice = riderPrice;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public void setStartAddrName(String startAddrName) {
                this.startAddrName = startAddrName;
            }

            public String getPlanInStoreTime() {
                return planInStoreTime;
            }

            public void setPlanInStoreTime(String planInStoreTime) {
                this.planInStoreTime = planInStoreTime;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }
        }

        /**
         * Holds the same fields as ZpListBean plus chgId. It is not Serializable and shares no
         * supertype with the other item types, so copying between them has to be done field by
         * field.
         */
        public static class CgListBean {

            private String appointTime;
            private String billImg;
            private String buName;
            private String chgId;
            private String distance;
            private String endAddrName;
            private String endAddrXy;
            private String goodOk;
            private String orderNo;
            private String payTime;
            private String planInStoreTime;
            private String planSdTime;
            private String recvTime;
            private String riderPrice;
            private String sendTime;
            private String startAddrName;
            private String startAddrXy;
            private String txUrl;
            private String weight;
            private String pushTime;

            public String getBuName() {
                return buName;
            }

            /**
             * Chainable like its ZpListBean counterpart. Only buName, endAddrXy and startAddrXy
             * setters return this here.
             */
            public CgListBean setBuName(String buName) {
                this.buName = buName;
                return this;
            }

            public String getEndAddrXy() {
                return endAddrXy;
            }

            public CgListBean setEndAddrXy(String endAddrXy) {
                this.endAddrXy = endAddrXy;
                return this;
            }

            public String getStartAddrXy() {
                return startAddrXy;
            }

            public CgListBean setStartAddrXy(String startAddrXy) {
                this.startAddrXy = startAddrXy;
                return this;
            }

            public String getRecvTime() {
                return recvTime;
            }

            /**
             * Void from here on, so item.setStartAddrXy(a).setRecvTime(b) compiles, but nothing
             * can be chained after setRecvTime.
             */
            public void setRecvTime(String recvTime) {
                this.recvTime = recvTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            /**
             * Stored as given and null when unset; no conversion is done.
             */
            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getAppointTime() {
                return appointTime;
            }

            public void setAppointTime(String appointTime) {
                this.appointTime = appointTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getEndAddrName() {
                return endAddrName;
            }

            public void setEndAddrName(String endAddrName) {
                this.endAddrName = endAddrName;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getGoodOk() {
                return goodOk;
            }

            public void setGoodOk(String goodOk) {
                this.goodOk = goodOk;
            }

            public String getPlanSdTime() {
                return planSdTime;
            }

            public void setPlanSdTime(String planSdTime) {
                this.planSdTime = planSdTime;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public String getBillImg() {
                return billImg;
            }

            public void setBillImg(String billImg) {
                this.billImg = billImg;
            }

            public String getTxUrl() {
                return txUrl;
            }

            public void setTxUrl(String txUrl) {
                this.txUrl = txUrl;
            }

            /**
             * Text as stored, matching the String price in the other item types; any numeric use
             * needs parsing first.
             */
            public String getRiderPrice() {
                return riderPrice;
            }

            public void setRiderPrice(String riderPrice) {
                this.riderPrice = riderPrice;
            }

            public String getStartAddrName() {
                return startAddrName;
            }

            public void setStartAddrName(String startAddrName) {
                this.startAddrName = startAddrName;
            }

            public String getPlanInStoreTime() {
                return planInStoreTime;
            }

            public void setPlanInStoreTime(String planInStoreTime) {
                this.planInStoreTime = planInStoreTime;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            /**
             * chgId is the one field CgListBean has beyond ZpListBean. OdListBean also has a
             * chgId, but the two are fields on unrelated types with no link between them.
             */
            public String getChgId() {
                return chgId;
            }

            public void setChgId(String chgId) {
                this.chgId = chgId;
            }
        }
    }
}
