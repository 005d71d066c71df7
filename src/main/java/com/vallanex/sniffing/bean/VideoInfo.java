/*
 * Describes one detected video: address, format, size and the page it was found on, all fixed at
 * construction except tsFrag, which can be replaced later.
 */
package com.vallanex.sniffing.bean;

/**
 * 嗅探到的视频
 */
public class VideoInfo {
    private String url;
    /** m3u8 / mp4 / flv ... */
    private String videoFormat;
    /**
     * Stored exactly as passed; this class gives no special meaning to zero or negative values.
     */
    private long size;
    private String sourcePageUrl;
    private String sourcePageTitle;
    /** 最近一次请求到的 ts 分片地址 */
    private String tsFrag;

    public VideoInfo(String url, String videoFormat, long size, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.videoFormat = videoFormat;
        this.size = size;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public long getSize() {
        return size;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public String getTsFrag() {
        return tsFrag;
    }

    /**
     * The only mutator, so every holder of the same instance sees the latest fragment written by
     * any of them.
     */
    public void setTsFrag(String tsFrag) {
        this.tsFrag = tsFrag;
    }
}
