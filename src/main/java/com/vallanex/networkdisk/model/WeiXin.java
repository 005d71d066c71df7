/*
 * Wraps a single authorization code so it can be posted as an event object.
 */
package com.vallanex.networkdisk.model;

/** 微信授权回调事件，WXEntryActivity 发出，LoginAct 接收 */
public class WeiXin {
    private String code;

    public WeiXin() {
    }

    public WeiXin(String code) {
        this.code = code;
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
