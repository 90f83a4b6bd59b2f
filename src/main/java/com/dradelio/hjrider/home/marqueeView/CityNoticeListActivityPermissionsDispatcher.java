/*
 * Runs the location action only once ACCESS_FINE_LOCATION is held. It calls getLoacation directly
 * when the permission is already granted; otherwise it asks with request code 0 and finishes in
 * onRequestPermissionsResult.
 */
package com.dradelio.hjrider.home.marqueeView;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class CityNoticeListActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOACATION = 0;

  private static final String[] PERMISSION_GETLOACATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private CityNoticeListActivityPermissionsDispatcher() {
  }

  static void getLoacationWithPermissionCheck(CityNoticeListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOACATION)) {
      target.getLoacation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOACATION, REQUEST_GETLOACATION);
    }
  }

  static void onRequestPermissionsResult(CityNoticeListActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOACATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLoacation();
        } else {
          // A denial for which no rationale should be shown, such as after "don't ask again",
          // opens the settings dialog; other denials do nothing.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETLOACATION)) {
            target.noLocation();
          }
        }
        break;
      default:
        break;
    }
  }
}
