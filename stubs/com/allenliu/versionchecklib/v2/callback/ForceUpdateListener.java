// Stand-in for CheckVersionLib's ForceUpdateListener (com.allenliu.versionchecklib): called when a forced update is refused.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
