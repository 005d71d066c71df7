/*
 * Mutable holder for one search hit, carrying an optional id, title, share time, link, remark and
 * a showcart flag, with no logic beyond paired getters and setters.
 */
package com.vallanex.networkdisk.model;

/** 一条搜索结果 */
public class SearchResult {
    private Integer id;
    private String title;
    private String shareTime;
    private String link;
    private String remark;
    /**
     * Defaults to false until setShowcart is called; its getter uses the get prefix, not is.
     */
    private boolean showcart;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShareTime() { return shareTime; }
    public void setShareTime(String shareTime) { this.shareTime = shareTime; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public boolean getShowcart() { return showcart; }
    public void setShowcart(boolean showcart) { this.showcart = showcart; }
}
