/*
 * Immutable event carrying one integer page-load progress value to subscribers.
 */
package com.vallanex.sniffing.bean;

public class WebViewProgressUpdateEvent {
    private final int progress;

    public WebViewProgressUpdateEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
