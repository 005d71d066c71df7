/*
 * Plain holder for one saved search entry: an integer id plus the searched text, its type and the
 * engine it was run with, each read and written through a paired getter and setter.
 */
package com.vallanex.networkdisk.model;

/** bt_browser_record 表的一行（搜索历史） */
public class SearchRecordInfo {
    private int id;
    private String record_str;
    private String record_type;
    private String record_engine;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getRecord_str() { return record_str; }
    public void setRecord_str(String record_str) { this.record_str = record_str; }
    public String getRecord_type() { return record_type; }
    public void setRecord_type(String record_type) { this.record_type = record_type; }
    public String getRecord_engine() { return record_engine; }
    public void setRecord_engine(String record_engine) { this.record_engine = record_engine; }
}
