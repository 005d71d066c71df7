/*
 * Plain holder for one saved browser bookmark: id, display name and address, matching the columns
 * of bt_browser_star.
 */
package com.vallanex.networkdisk.model;

/** bt_browser_star 表的一行 */
public class BrowserStarInfo {
    /**
     * 0 unless set.
     */
    private int id;
    private String websiteName;
    private String websiteUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getWebsiteName() { return websiteName; }
    public void setWebsiteName(String websiteName) { this.websiteName = websiteName; }
    public String getWebsiteUrl() { return websiteUrl; }
    public void setWebsiteUrl(String websiteUrl) { this.websiteUrl = websiteUrl; }
}
