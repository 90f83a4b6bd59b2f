/*
 * Holds a four-level place hierarchy: a country, then provinces, then cities, then areas. Each
 * level carries a code and a display name, and each level above the last owns a list of the next
 * level down. The levels nest as static inner classes, so an area is
 * AreaDataBean.ProvinceBean.CityBean.AreaBean. Every setter returns its own object, so calls can
 * be chained while building a tree. No constructor sets anything, so every field, including each
 * list, stays null until its setter runs.
 */
package com.dradelio.hjrider.registerDelivery;

import java.util.List;

public class AreaDataBean {

    private String countryCode;
    private String countryName;
    /**
     * The setter stores the given list reference directly, with no copy and no null check, and the
     * getter hands back that same list.
     */
    private List<ProvinceBean> provinceList;

    public String getCountryCode() {
        return countryCode;
    }

    public AreaDataBean setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getCountryName() {
        return countryName;
    }

    public AreaDataBean setCountryName(String countryName) {
        this.countryName = countryName;
        return this;
    }

    public List<ProvinceBean> getProvinceList() {
        return provinceList;
    }

    public AreaDataBean setProvinceList(List<ProvinceBean> provinceList) {
        this.provinceList = provinceList;
        return this;
    }

    /**
     * Second level: a country's provinceList holds these, and each province holds its own
     * cityList.
     */
    public static class ProvinceBean {

        private String provinceCode;
        private String provinceName;
        private List<CityBean> cityList;

        public String getProvinceCode() {
            return provinceCode;
        }

        public ProvinceBean setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
            return this;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public ProvinceBean setProvinceName(String provinceName) {
            this.provinceName = provinceName;
            return this;
        }

        public List<CityBean> getCityList() {
            return cityList;
        }

        public ProvinceBean setCityList(List<CityBean> cityList) {
            this.cityList = cityList;
            return this;
        }

        /**
         * Third level: its areaList holds the leaf AreaBean entries.
         */
        public static class CityBean {

            private String cityCode;
            private String cityName;
            private List<AreaBean> areaList;

            public String getCityCode() {
                return cityCode;
            }

            public CityBean setCityCode(String cityCode) {
                this.cityCode = cityCode;
                return this;
            }

            public String getCityName() {
                return cityName;
            }

            public CityBean setCityName(String cityName) {
                this.cityName = cityName;
                return this;
            }

            public List<AreaBean> getAreaList() {
                return areaList;
            }

            public CityBean setAreaList(List<AreaBean> areaList) {
                this.areaList = areaList;
                return this;
            }

            /**
             * Leaf level with only a code and a name, so the hierarchy ends here.
             */
            public static class AreaBean {

                private String areaCode;
                private String areaName;

                public String getAreaCode() {
                    return areaCode;
                }

                public AreaBean setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                    return this;
                }

                public String getAreaName() {
                    return areaName;
                }

                public AreaBean setAreaName(String areaName) {
                    this.areaName = areaName;
                    return this;
                }
            }
        }
    }
}
