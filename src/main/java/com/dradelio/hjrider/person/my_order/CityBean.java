/*
 * Gson target for a province or city list: rows holds adcode and name pairs, and the JSON's total
 * has no field here, so Gson skips it.
 */
package com.dradelio.hjrider.person.my_order;

import java.util.List;

/**
 * Gson model of a province or city list: {"rows":[{"adcode","name"}],"total"}.
 */
public class CityBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String adcode;
        private String name;

        public String getAdcode() {
            return adcode;
        }

        public String getName() {
            return name;
        }
    }
}
