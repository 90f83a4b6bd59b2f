package com.dradelio.hjrider.untils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LLUtils {

    /**
     * A latitude/longitude with exactly six decimals (rounded half up), e.g. "39.9042" gives
     * "39.904200". Text that is not a number is returned as given.
     */
    public static String get6LL(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim()).setScale(6, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
