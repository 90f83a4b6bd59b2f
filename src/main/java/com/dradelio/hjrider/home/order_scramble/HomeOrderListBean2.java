/*
 * Holds one home-screen response as plain data: a result code, a message and a DataBean with
 * string counters, a PageBean of paging integers and three lists of item beans. No method does
 * more than read or write one field, so the classes impose no call order and check nothing. Every
 * value arrives through the setters or whatever writes the fields directly. Apart from the paging
 * fields and OdListBean.type, every value is kept as text, so callers parse numbers themselves and
 * must handle null or non-numeric strings. The three item classes share most field names but no
 * supertype, so code that treats them alike must handle each class separately.
 */
package com.dradelio.hjrider.home.order_scramble;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据实体类
 */
public class HomeOrderListBean2 {


    /**
     * Both header strings are stored exactly as given. Nothing here compares resultCode to a
     * success value, so callers decide what counts as success before they trust data.
     */
    private String resultCode;
    private String message;
    /**
     * Stays null until setData is called, and getData returns that same object. A caller reaching
     * for data.getOdList() must check for null first.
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

    /**
     * Stores the given reference without copying, so later changes made through that DataBean also
     * show up through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be created on its own with no enclosing HomeOrderListBean2
     * instance. Its ten String fields, page and three lists are independent, and nothing ties any
     * counter here to the size of a list.
     */
    public static class DataBean {


        /**
         * Every scalar field in DataBean is a String, even where the name reads like a count, such
         * as messNum or actNum. Integer.parseInt on one of them throws NumberFormatException for
         * null, empty or decimal text, so callers must guard that conversion.
         */
        private String actKey;
        private String messNum;
        /**
         * Null when no paging block was supplied. The int fields inside only default to 0 once a
         * PageBean object exists.
         */
        private PageBean page;
        private String actNum;
        private String dayOrderNum;
        /**
         * Kept as text rather than a boolean, so any flag test is a string comparison, and an
         * unset value stays null rather than false.
         */
        private String isWork;
        private String alias;
        private String dqOdNum;
        private String dayRank;
        /**
         * Independent of the ctlRiCall field each OdListBean carries; setting one never changes
         * the other.
         */
        private String ctlRiCall;
        private String dayGross;
        /**
         * The three lists hold three different bean types and may each be null or empty; those are
         * separate cases for the caller to check.
         */
        private List<OdListBean> odList;
        private List<ZpListBean> zpList;
        private List<CgListBean> cgList;

        public String getDayGross() {
            return dayGross;
        }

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

        public List<OdListBean> getOdList() {
            return odList;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so adding to or clearing that list
         * afterwards changes what getOdList returns. The same holds for setZpList and setCgList.
         */
        public void setOdList(List<OdListBean> odList) {
            this.odList = odList;
        }

        public List<ZpListBean> getZpList() {
            return zpList;
        }

        public void setZpList(List<ZpListBean> zpList) {
            this.zpList = zpList;
        }

        public List<CgListBean> getCgList() {
            return cgList;
        }

        public void setCgList(List<CgListBean> cgList) {
            this.cgList = cgList;
        }

        /**
         * Paging values are primitive ints, so a field that was never set reads as 0 rather than
         * null. A caller therefore cannot tell an absent value from a real zero.
         */
        public static class PageBean {

            /**
             * No setter validates the range of these five values or how they relate; a negative or
             * inconsistent total is stored as given.
             */
            private int currentResult;
            private int currentPage;
            private int totalPage;
            private int totalResult;
            private int showCount;

            public int getTotalResult() {
                return totalResult;
            }

            public void setTotalResult(int totalResult) {
                this.totalResult = totalResult;
            }

            public int getShowCount() {
                return showCount;
            }

            /**
             * Changing showCount recomputes nothing. totalPage and currentResult keep their old
             * values until they are set separately.
             */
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
         * Implements Serializable, unlike ZpListBean and CgListBean, and all 28 fields are String
         * or int, so default Java serialization handles an instance. No serialVersionUID is
         * declared, so the JVM derives one from the class shape. Adding, removing or renaming a
         * field therefore makes previously serialized copies fail to deserialize.
         */
        public static class OdListBean implements Serializable {

            private String content;
            private String orderNo;
            private String appointTime;
            private String payTime;
            /**
             * weight, riderPrice and distance are text. Arithmetic such as summing riderPrice over
             * a list needs a parse first, for example new BigDecimal("12.50"), and that parse
             * throws on null or non-numeric text.
             */
            private String weight;
            private String sendUserName;
            private String riderPrice;
            private String sendTime;
            private String goodOk;
            private String startAddrName;
            private String txUrl;
            private String planInStoreTime;
            private String planSdTime;
            private String recvUserName;
            private String pushTime;
            private String recvPhone;
            private String sendPhone;
            private String endAddrName;
            /**
             * The only non-String field in the item beans. It reads 0 when never set, so a real
             * type 0 cannot be told apart from a missing one.
             */
            private int type;
            /**
             * A free string with no enum or fixed set of values here; any comparison is plain
             * string equality in the caller.
             */
            private String odState;
            private String distance;
            /**
             * ctlRiCall and riCall are two independent strings. Nothing here derives one from the
             * other or from DataBean.ctlRiCall.
             */
            private String ctlRiCall;
            private String billImg;
            /**
             * Start and end positions are each one unsplit string. Splitting or parsing them is
             * left to the caller, which must check for null first.
             */
            private String startAddrXy;
            private String endAddrXy;
            private String recvTime;
            /**
             * chgId exists here and in CgListBean but not in ZpListBean, so copying a ZpListBean's
             * values into either of the others leaves chgId null.
             */
            private String chgId;
            private String riCall;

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

            public String getPlanSdTime() {
                return planSdTime;
            }

            public void setPlanSdTime(String planSdTime) {
                this.planSdTime = planSdTime;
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

            public String getOdState() {
                return odState;
            }

            public void setOdState(String odState) {
                this.odState = odState;
            }
        }

        /**
         * Carries sixteen String fields, each also present by name in OdListBean. It is a separate
         * class and does not implement Serializable, so passing an instance to
         * ObjectOutputStream.writeObject throws NotSerializableException.
         */
        public static class ZpListBean {

            private String planInStoreTime;
            private String endAddrName;
            private String distance;
            private String orderNo;
            private String goodOk;
            private String weight;
            private String startAddrName;
            private String sendTime;
            private String txUrl;
            private String riderPrice;
            private String appointTime;
            private String payTime;
            private String pushTime;
            private String billImg;
            private String recvTime;
            /**
             * Like the other item fields, the time fields are plain strings with no parsing or
             * format check. Ordering items by time means parsing these values first, or else
             * comparing raw text.
             */
            private String planSdTime;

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
         * Has the same sixteen fields as ZpListBean plus chgId. Like ZpListBean, it has no shared
         * supertype and is not Serializable, so a method written for one item bean cannot accept
         * another without an overload or a field-by-field copy.
         */
        public static class CgListBean {

            private String appointTime;
            private String goodOk;
            private String endAddrName;
            /**
             * The only field CgListBean has that ZpListBean lacks.
             */
            private String chgId;
            private String distance;
            private String orderNo;
            private String payTime;
            private String weight;
            private String startAddrName;
            private String sendTime;
            private String txUrl;
            private String riderPrice;
            private String recvTime;
            private String planSdTime;
            private String planInStoreTime;
            private String billImg;
            private String pushTime;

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

            public String getChgId() {
                return chgId;
            }

            public void setChgId(String chgId) {
                this.chgId = chgId;
            }
        }
    }
}
