/*
 * Gates WorkAreaSelectActivity.getGPS behind the fine-location permission. The check calls it at
 * once when the permission is held and otherwise requests it with code 4.
 */
package com.dradelio.hjrider.registerDelivery;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WorkAreaSelectActivityPermissionsDispatcher {
  private static final int REQUEST_GETGPS = 4;

  private static final String[] PERMISSION_GETGPS = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private WorkAreaSelectActivityPermissionsDispatcher() {
  }

  static void getGPSWithPermissionCheck(WorkAreaSelectActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETGPS)) {
      target.getGPS();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETGPS, REQUEST_GETGPS);
    }
  }

  static void onRequestPermissionsResult(WorkAreaSelectActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETGPS:
        // getGPS runs only for request code 4 and only when every result is granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getGPS();
        }
        break;
      default:
        break;
    }
  }
}
