/*
 * Holds one hot-list item: an optional id, a file name, a link, a header image and a createt
 * value, all strings except the id.
 */
package com.vallanex.networkdisk.model;

/** 热门作者 / 资源 (fastjson) */
public class WpHot {
    /**
     * Boxed Integer, so it stays null rather than 0 when never set.
     */
    private Integer id;
    private String filename;
    private String url;
    private String headimg;
    private String createt;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getHeadimg() { return headimg; }
    public void setHeadimg(String headimg) { this.headimg = headimg; }
    public String getCreatet() { return createt; }
    public void setCreatet(String createt) { this.createt = createt; }
}
