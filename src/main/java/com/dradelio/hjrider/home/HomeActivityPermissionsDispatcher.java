/*
 * Gates two HomeActivity actions behind location permissions. Each WithPermissionCheck method runs
 * its action at once if the permissions are already held, and otherwise asks the system for them
 * under its own request code. The activity must forward its permission results to
 * onRequestPermissionsResult, which uses that code to run either the action or the matching denial
 * callback.
 */
package com.dradelio.hjrider.home;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  private static final int REQUEST_INITLOCATIONOPTION = 1;

  private static final int REQUEST_STARTGPSSERVICE = 2;

  private static final String[] PERMISSION_INITLOCATIONOPTION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Background location is requested together with fine location, and the GPS service starts only
   * if both are granted.
   */
  private static final String[] PERMISSION_STARTGPSSERVICE = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};

  private HomeActivityPermissionsDispatcher() {
  }

  static void startGPSServiceWithPermissionCheck(@NonNull HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTGPSSERVICE)) {
      target.startGPSService();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTGPSSERVICE, REQUEST_STARTGPSSERVICE);
    }
  }

  static void initLocationOptionWithPermissionCheck(@NonNull HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITLOCATIONOPTION)) {
      target.initLocationOption();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITLOCATIONOPTION, REQUEST_INITLOCATIONOPTION);
    }
  }

  /**
   * On denial, the callback fires only when shouldShowRequestPermissionRationale returns false, as
   * Android reports after the user chose not to be asked again. When a rationale should be shown,
   * nothing is called. Unknown request codes are ignored.
   */
  static void onRequestPermissionsResult(@NonNull HomeActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITLOCATIONOPTION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initLocationOption();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITLOCATIONOPTION)) {
          target.noLocation();
        }
      }
      break;
      case REQUEST_STARTGPSSERVICE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startGPSService();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGPSSERVICE)) {
          target.noLocationBackLoc();
        }
      }
      break;
      default:
      break;
    }
  }
}
