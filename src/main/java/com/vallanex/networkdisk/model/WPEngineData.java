/*
 * Maps one search-engine entry onto the wp_engine table through xUtils column annotations, so the
 * same object is both the parsed entry and the stored row.
 */
package com.vallanex.networkdisk.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索引擎（engine/getengine 返回的一项，字段名即 JSON 键），同时是 xUtils 表 wp_engine。
 * wData: 搜索地址模板，%s%s% 处替换为搜索词；throughHost: 允许跳转的域名（逗号分隔，空为不限）；
 * shieldEle: 页面中需要隐藏的元素的 CSS 选择器（逗号分隔）；state 为 0 表示停用。
 */
@Table(name = "wp_engine")
public class WPEngineData {
    /**
     * autoGen is false, so the table never generates the id; each row keeps the id it was given,
     * and two entries with the same id collide on the primary key.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    /**
     * Plain int, so an entry whose state was never set reads as 0, the disabled value.
     */
    @Column(name = "state")
    private int state;
    @Column(name = "wType")
    private String wType;
    @Column(name = "wName")
    private String wName;
    @Column(name = "wData")
    private String wData;
    @Column(name = "throughHost")
    private String throughHost;
    @Column(name = "shieldEle")
    private String shieldEle;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getwType() { return wType; }
    public void setwType(String wType) { this.wType = wType; }
    public String getwName() { return wName; }
    public void setwName(String wName) { this.wName = wName; }
    public String getwData() { return wData; }
    public void setwData(String wData) { this.wData = wData; }
    public String getThroughHost() { return throughHost; }
    public void setThroughHost(String throughHost) { this.throughHost = throughHost; }
    public String getShieldEle() { return shieldEle; }
    public void setShieldEle(String shieldEle) { this.shieldEle = shieldEle; }
}
