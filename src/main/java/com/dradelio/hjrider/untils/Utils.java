/*
 * Maps the device maker to one of six display names or the raw brand, and checks whether
 * particular apps are installed by looking up their package names.
 */
package com.dradelio.hjrider.untils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class Utils {

    /**
     * The phone brand under the names ImageActivity shows screenshots for: Samsung, Vivo, Xiaomi,
     * Oppo, Huawei or Meizu (sub-brands included). Any other brand is returned as Build.BRAND.
     */
    public static String getPhoneBrand() {
        // Manufacturer and brand are searched together in lower case, so a device matches
        // whichever field carries the name; the root locale keeps lower-casing the same under
        // every language setting.
        String text = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        // Checks run in order and the first match wins, so text containing two of the names maps
        // to the earlier one.
        if (text.contains("samsung")) {
            return "Samsung";
        } else if (text.contains("vivo") || text.contains("iqoo")) {
            return "Vivo";
        } else if (text.contains("xiaomi") || text.contains("redmi")) {
            return "Xiaomi";
        } else if (text.contains("oppo") || text.contains("realme")) {
            return "Oppo";
        } else if (text.contains("huawei") || text.contains("honor")) {
            return "Huawei";
        } else if (text.contains("meizu")) {
            return "Meizu";
        }
        return Build.BRAND;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic package info only; a package that is not installed throws
            // NameNotFoundException, which is read as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
