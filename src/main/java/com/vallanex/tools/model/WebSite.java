/*
 * Name and URL of one search site, filled through setters and read through getters without any
 * checks.
 */
package com.vallanex.tools.model;

/**
 * 搜索网站（search_data_list 的元素）
 */
public class WebSite {
    private String name;
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
