/*
 * Mutable record for one browser tab, read and written by DbWindowHelper, which stores the logo
 * bitmap as a PNG blob.
 */
package com.vallanex.sniffing.db;

import android.graphics.Bitmap;

/**
 * 浏览器标签页记录
 */
public class BrowWindowInfo {
    private int id;
    private String url;
    private String title;
    /**
     * Null when the tab has no icon; DbWindowHelper then writes a null blob and the tab popup
     * shows no image.
     */
    private Bitmap logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }
}
