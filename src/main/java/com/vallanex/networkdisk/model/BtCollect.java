/*
 * Plain holder for one bt_collect row; each field mirrors the column of the same name, and each
 * getter returns what was set.
 */
package com.vallanex.networkdisk.model;

/** bt_collect 表的一行 */
public class BtCollect {
    private int id;
    private String path;
    /**
     * Kept as text, as the column is TEXT; no format is enforced here.
     */
    private String time;
    private String remark;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
