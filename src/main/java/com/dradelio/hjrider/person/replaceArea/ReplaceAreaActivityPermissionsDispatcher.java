/*
 * Wraps ReplaceAreaActivity.getGPS behind the fine-location permission. getGPSWithPermissionCheck
 * calls it at once if the permission is already held; otherwise it requests the permission with
 * code 3. The activity must forward its permission result to onRequestPermissionsResult, which
 * calls getGPS only if every permission was granted; a denial does nothing.
 */
package com.dradelio.hjrider.person.replaceArea;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ReplaceAreaActivityPermissionsDispatcher {
  private static final int REQUEST_GETGPS = 3;

  private static final String[] PERMISSION_GETGPS = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private ReplaceAreaActivityPermissionsDispatcher() {
  }

  static void getGPSWithPermissionCheck(@NonNull ReplaceAreaActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETGPS)) {
      target.getGPS();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETGPS, REQUEST_GETGPS);
    }
  }

  static void onRequestPermissionsResult(@NonNull ReplaceAreaActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETGPS:
      // verifyPermissions needs every entry granted; an empty or partly denied array skips getGPS.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getGPS();
      }
      break;
      default:
      break;
    }
  }
}
