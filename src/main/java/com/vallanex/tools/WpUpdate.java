/*
 * Plain holder for the server's update data: the latest version, the comma-separated versions that
 * must update, the notes to show and the download URL. It has no logic; parsing fills it through
 * setters and callers read it through getters.
 */
package com.vallanex.tools;

/**
 * 版本更新信息（服务器 update 数据）
 */
public class WpUpdate {
    private String coerceVersion;   //最新版本号
    private String remark;          //需强制更新的版本，逗号分隔
    private String message;         //更新说明
    private String updateUrl;       //下载地址

    public String getCoerceVersion() { return coerceVersion; }
    public void setCoerceVersion(String coerceVersion) { this.coerceVersion = coerceVersion; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getUpdateUrl() { return updateUrl; }
    public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }
}
