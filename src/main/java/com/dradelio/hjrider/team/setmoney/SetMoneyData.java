/*
 * Gson model of the goPriceSetup.do reply for a team's pricing: start price and bonus as strings,
 * plus a list of distance tiers and a list of time slots. Each class is Serializable so the whole
 * object can travel as an intent extra to SetMoneyActivity, which edits the tier beans in place
 * and sends both lists back through savesetPrice.
 */
package com.dradelio.hjrider.team.setmoney;

import com.dradelio.hjrider.untils.net.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the goPriceSetup.do reply (team price setup). Serializable because the
 * leader screens pass it to SetMoneyActivity; savesetPrice in untils/net sends the lists back.
 */
public class SetMoneyData extends ResultBean<SetMoneyData.DataBean> implements Serializable {
    /**
     * Its fields and both bean types must be Serializable for the intent extra to work; Gson fills
     * List fields with ArrayList, which is.
     */
    public static class DataBean implements Serializable {
        private String startPrice;
        private String bonus;
        /**
         * Either list may be null when the reply leaves it out; SetMoneyActivity keeps its own
         * empty list in that case.
         */
        private List<KmPriceListBean> kmPriceList;
        private List<TimePriceListBean> timePriceList;

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public List<KmPriceListBean> getKmPriceList() {
            return kmPriceList;
        }

        public void setKmPriceList(List<KmPriceListBean> kmPriceList) {
            this.kmPriceList = kmPriceList;
        }

        public List<TimePriceListBean> getTimePriceList() {
            return timePriceList;
        }

        public void setTimePriceList(List<TimePriceListBean> timePriceList) {
            this.timePriceList = timePriceList;
        }

        /**
         * id, km and unitKm are shown or sent as received; only unitPrice is changed by the
         * screen.
         */
        public static class KmPriceListBean implements Serializable {
            private String id;
            /**
             * km and unitKm form the row label, e.g. "3" and "1" give "3公里 / 每1公里".
             */
            private String km;
            private String unitKm;
            private String unitPrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKm() {
                return km;
            }

            public void setKm(String km) {
                this.km = km;
            }

            public String getUnitKm() {
                return unitKm;
            }

            public void setUnitKm(String unitKm) {
                this.unitKm = unitKm;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }
        }

        /**
         * stTime, edTime and desc make up the row label; timePrice is the value the screen edits
         * and writes back.
         */
        public static class TimePriceListBean implements Serializable {
            private String stTime;
            private String edTime;
            private String timePrice;
            private String desc;
            /**
             * A primitive boolean, unlike the other fields, so it reads false rather than null
             * when never set.
             */
            private boolean onflag;

            public String getStTime() {
                return stTime;
            }

            public void setStTime(String stTime) {
                this.stTime = stTime;
            }

            public String getEdTime() {
                return edTime;
            }

            public void setEdTime(String edTime) {
                this.edTime = edTime;
            }

            public String getTimePrice() {
                return timePrice;
            }

            public void setTimePrice(String timePrice) {
                this.timePrice = timePrice;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public boolean isOnflag() {
                return onflag;
            }

            public void setOnflag(boolean onflag) {
                this.onflag = onflag;
            }
        }
    }
}
