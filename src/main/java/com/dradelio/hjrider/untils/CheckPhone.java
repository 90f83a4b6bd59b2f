/*
 * Validates a phone number against the mobile pattern; null gives false instead of an exception.
 */
package com.dradelio.hjrider.untils;

import java.util.regex.Pattern;

public class CheckPhone {

    // Mainland-China mobile: 11 digits, "1" then 3-9.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumberValid(String phoneNumber) {
        return phoneNumber != null && MOBILE.matcher(phoneNumber).matches();
    }
}
