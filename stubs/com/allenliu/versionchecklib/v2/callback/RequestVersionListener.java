// Stand-in for CheckVersionLib's RequestVersionListener (com.allenliu.versionchecklib): gets the answer body on the
// main thread and returns the dialog to show, or null for none.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

    void onRequestVersionFailure(String message);
}
