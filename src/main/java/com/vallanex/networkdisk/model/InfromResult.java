/*
 * Carries a message string, a data string and a list of SearchResult items; all three start null
 * and nothing here checks them.
 */
package com.vallanex.networkdisk.model;

import java.util.List;

/** 解析结果事件 */
public class InfromResult {
    private String message;
    private String data;
    private List<SearchResult> list;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public List<SearchResult> getList() { return list; }
    public void setList(List<SearchResult> list) { this.list = list; }
}
