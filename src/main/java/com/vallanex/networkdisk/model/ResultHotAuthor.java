/*
 * Carries a message plus two lists, one of WpHot and one of SearchResult; both lists start null,
 * so readers must handle null as well as empty.
 */
package com.vallanex.networkdisk.model;

import java.util.List;

/** 热门作者 / 热门资源事件 */
public class ResultHotAuthor {
    private String message;
    private List<WpHot> list;
    private List<SearchResult> searchlist;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<WpHot> getList() { return list; }
    public void setList(List<WpHot> list) { this.list = list; }
    public List<SearchResult> getSearchlist() { return searchlist; }
    public void setSearchlist(List<SearchResult> searchlist) { this.searchlist = searchlist; }
}
