package com.dradelio.hjrider.untils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Input rules for text fields. Rule 1001: Chinese characters, letters and digits only.
 */
public class EditUtils {

    private static final String HAN_OR_NUM = "[\\u4e00-\\u9fa5a-zA-Z0-9]";
    // A positive amount: no leading zeros, at most two decimals.
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

    /**
     * Drops every typed or pasted character that the rule does not allow.
     */
    public static void setEidtCheckLisner(EditText editText, final int type) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keepOnly(source, start, end, type);
            }
        });
    }

    /**
     * Drops line breaks, so the Enter key adds nothing to the text.
     */
    public static void setEidtNoEnterLisner(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c == '\n' || c == '\r') {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                return changed ? sb.toString() : null;
            }
        });
    }

    /**
     * True when the text is not empty and every character is allowed by the rule.
     */
    public static boolean isHanOrNum(String text, int type) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        String rule = ruleOf(type);
        return rule == null || text.matches(rule + "+");
    }

    public static boolean isMoney(String text) {
        if (text == null || !MONEY.matcher(text).matches()) {
            return false;
        }
        return new BigDecimal(text).signum() > 0;
    }

    private static String ruleOf(int type) {
        switch (type) {
            case 1001:
                return HAN_OR_NUM;
            default:
                return null;
        }
    }

    private static CharSequence keepOnly(CharSequence source, int start, int end, int type) {
        String rule = ruleOf(type);
        if (rule == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            String c = String.valueOf(source.charAt(i));
            if (c.matches(rule)) {
                sb.append(c);
            } else {
                changed = true;
            }
        }
        // null keeps the input as typed.
        return changed ? sb.toString() : null;
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
