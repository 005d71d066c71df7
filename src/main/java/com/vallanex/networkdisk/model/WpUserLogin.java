/*
 * Holds the username and two generic remark fields from the login reply; nothing here checks them,
 * so any may be null if never set.
 */
package com.vallanex.networkdisk.model;

/** 登录接口 data：remark 头像, remark1 昵称 */
public class WpUserLogin {
    private String username;
    private String remark;
    private String remark1;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getRemark1() { return remark1; }
    public void setRemark1(String remark1) { this.remark1 = remark1; }
}
