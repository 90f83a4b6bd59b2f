/*
 * Checks storage access in the way each API level requires and opens this app's system settings
 * page, where the user can grant permissions by hand; goAppDetailsSettings and toAppSetting open
 * the same page.
 */
package com.dradelio.hjrider.untils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * All-files access from API 30 (R), write access to external storage below.
     */
    public static boolean checkAllFilesPermission(Activity activity) {
        // From API 30 all-files access is a special grant read through isExternalStorageManager,
        // not a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void goAppDetailsSettings(Activity activity) {
        toAppSetting(activity);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void toAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI selects which app's details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
