/*
 * Immutable pair of an engine's display name and its address template, both set once in the
 * constructor.
 */
package com.vallanex.sniffing.bean;

/**
 * 搜索引擎：名称 + 地址模板（xs123 为搜索词占位）
 */
public class EngineData {
    private String name;
    private String url;

    public EngineData(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
