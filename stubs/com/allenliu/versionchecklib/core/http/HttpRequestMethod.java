// Stand-in for CheckVersionLib's HttpRequestMethod (com.allenliu.versionchecklib).
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST
}
