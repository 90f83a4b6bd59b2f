// Stand-in for AllenVersionChecker v2 (com.allenliu.versionchecklib.v2), written for this app (called members only).
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
