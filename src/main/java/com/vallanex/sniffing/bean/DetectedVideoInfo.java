/*
 * Immutable value holding a request address with the page URL and title it came from; all three
 * are fixed at construction and may be null if passed so.
 */
package com.vallanex.sniffing.bean;

/**
 * 待检测的资源请求：地址 + 所在网页
 */
public class DetectedVideoInfo {
    private final String url;
    private final String sourcePageUrl;
    private final String sourcePageTitle;

    public DetectedVideoInfo(String url, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }
}
