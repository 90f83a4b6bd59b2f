package com.dradelio.hjrider.untils;

import java.util.regex.Pattern;

public class CheckPswUtils {

    // "数字字母组合且8-20位": only letters and digits, both present, 8 to 20 characters.
    private static final Pattern LOGIN_PASSWORD =
            Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}$");

    public static boolean checkLoginPassword(String password) {
        return password != null && LOGIN_PASSWORD.matcher(password).matches();
    }
}
